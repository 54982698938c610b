package avp.fixity.ui;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/*
 * Quitting shuts the database down, so this test runs alone in its JVM
 */
public class QuitTest extends FixityTestBase {

    private volatile Integer exitStatus;

    @Test
    public void quitAsksAboutUnsavedChangesThenShutsTheDatabaseDown() throws Exception {
        this.start();
        File lock = new File(home, "Fixity/FixityDB/db.lck");
        assertTrue(lock.exists());
        // every permission is granted; only System.exit is trapped
        Policy.setPolicy(new Policy() {
            public boolean implies(ProtectionDomain domain, Permission permission) {
                return true;
            }
        });
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            this.fixity.unsaved = true;
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fixity.dispatchEvent(new WindowEvent(fixity, WindowEvent.WINDOW_CLOSING));
                }
            });
            // Yes: go back to save them
            assertEquals(this.fixity.messages.close_unsaved, answer(0));
            settle();
            assertTrue(this.fixity.isDisplayable());
            assertTrue(lock.exists());
            this.clickMenu("Quit Fixity");
            // No: quit without saving
            assertEquals(this.fixity.messages.close_unsaved, answer(1));
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return exitStatus != null;
                }
            });
            assertEquals(Integer.valueOf(1), this.exitStatus);
            assertFalse(this.fixity.isDisplayable());
            assertFalse(lock.exists());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
