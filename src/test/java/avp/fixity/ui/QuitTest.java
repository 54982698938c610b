/*
 * Checks quitting: closing the window with unsaved changes asks first, and answering Yes keeps
 * both the window and the database open. Choosing Quit and then answering No disposes the window,
 * makes waitExit give 1 and shuts the database down, which shows as its lock file going away.
 */
package avp.fixity.ui;

import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/*
 * Quitting shuts the database down, so this test runs alone in its JVM
 */
public class QuitTest extends FixityTestBase {

    @Test
    public void quitAsksAboutUnsavedChangesThenShutsTheDatabaseDown() throws Exception {
        this.start();
        File lock = new File(home, "Fixity/FixityDB/db.lck");
        assertTrue(lock.exists());
        trapExit();
        try {
            this.fixity.unsaved = true;
            // invokeLater, not invokeAndWait: the close handler opens a modal prompt, so the test
            // thread must stay free to answer it.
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
            assertEquals(1, waitExit());
            assertFalse(this.fixity.isDisplayable());
            assertFalse(lock.exists());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
