/*
 * Runs the -a command-line option twice. The first run happens in a second JVM while this JVM's
 * window keeps the database open, and it must exit with status 1. The second runs in-process
 * through Fixity.main after the window is gone, and it must exit with 0, write the report and
 * leave no Derby lock file.
 */
package avp.fixity.ui;

import java.io.File;
import java.util.concurrent.TimeUnit;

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
        // a run while the window holds the database fails and ends
        File log = new File(home, "other.log");
        // The child gets this test's user.home and Derby home, so it opens the same database. Its
        // output goes to a file, so it has no pipe that could fill and block it.
        Process other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + home, "-Dderby.system.home=" + System.getProperty("derby.system.home"),
                "-cp", System.getProperty("java.class.path"), Fixity.class.getName(), "-a=\"My Photos\"")
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            assertTrue(other.waitFor(60, TimeUnit.SECONDS));
            assertEquals(1, other.exitValue());
        } finally {
            // The child is killed even when the wait timed out, so it never outlives the test.
            other.destroyForcibly();
        }
        this.closeWindows();
        // System.exit inside main is caught by trapExit, and its status is kept for waitExit.
        trapExit();
        try {
            Fixity.main(new String[]{"-a=\"My Photos\""});
            assertEquals(0, waitExit());
        } finally {
            System.setSecurityManager(null);
        }
        // The first run of a one-file project counts it as New, with nothing Changed or Removed.
        assertTrue(newest("reports", "My Photos_report_").contains("New\t1\r\nChanged\t0\r\nRemoved\t0\r\nTotal\t1\r\n"));
        assertTrue(!new File(home, "Fixity/FixityDB/db.lck").exists());
    }
}
