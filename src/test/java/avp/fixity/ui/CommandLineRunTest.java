package avp.fixity.ui;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/*
 * The command-line run shuts the database down, so this test runs alone in its JVM
 */
public class CommandLineRunTest extends FixityTestBase {

    @Test
    public void commandLineRunChecksTheProjectThenEndsTheProgram() throws Exception {
        this.start();
        File dir = new File(home, "cli");
        write(dir, "a.txt", "a");
        this.project("My Photos", dir.getPath());
        this.closeWindows();
        trapExit();
        try {
            Fixity.main(new String[]{"-a=\"My Photos\""});
            assertEquals(0, waitExit());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(newest("reports", "My Photos_report_").contains("New\t1\r\nChanged\t0\r\nRemoved\t0\r\nTotal\t1\r\n"));
        assertTrue(!new File(home, "Fixity/FixityDB/db.lck").exists());
    }
}
