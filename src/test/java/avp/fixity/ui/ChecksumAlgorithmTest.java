/*
 * Drives the Select Checksum Algorithm dialog against projects stored and run through the real
 * window. ranProject builds Alpha over two files and runs it once. choose then picks a project and
 * an algorithm in the dialog, saves, and returns the message shown. The tests check when a change
 * is taken, refused or already in place, what the dialog preselects, and what the next run's
 * report counts.
 */
package avp.fixity.ui;

import avp.fixity.entities.Project;
import avp.fixity.entities.VersionDetail;
import avp.fixity.repositories.ProjectPathRepo;
import avp.fixity.repositories.ProjectRepo;
import avp.fixity.repositories.VersionDetailsRepo;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChecksumAlgorithmTest extends FixityTestBase {

    /**
     * Alpha's folder; ranProject sets it, and the changed-file test rewrites a file in it.
     */
    private File dir;

    /*
     * A project of two files, run once with sha256
     */
    private void ranProject() throws Exception {
        this.start();
        this.dir = new File(home, "algorithm");
        write(this.dir, "a.txt", "a");
        write(this.dir, "b.txt", "b");
        this.project("Alpha", this.dir.getPath());
        // The checks that follow read the stored versions and the newest report straight away, so
        // the run is expected to have finished when Run returns true.
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
    }

    /*
     * Chooses the project and the algorithm in Select Checksum Algorithm and saves them
     */
    private String choose(final String name, final String algo) throws Exception {
        this.clickMenu("Select Checksum Algorithm");
        JDialog checksum = waitDialog("Checksum Manager");
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.projects.setSelectedItem(name);
                fixity.algo.setSelectedItem(algo);
                return null;
            }
        });
        clickButton(checksum, "Save & Close");
        // Save & Close answers with a message box; answer presses OK on it and returns its text.
        return answer();
    }

    @Test
    public void aCleanProjectChangesToMd5AndItsNextRunConfirmsEveryFile() throws Exception {
        this.ranProject();
        File other = new File(home, "other");
        other.mkdirs();
        this.project("Beta", other.getPath());
        onEdt(new Callable<Void>() {
            public Void call() {
                // Alpha is shown in the main window here, and the dialog is later expected to open
                // on Alpha with its sha256.
                fixity.projectList.setSelectedIndex(0);
                fixity.appManager.setProjectFields("Alpha");
                return null;
            }
        });
        // a project that never ran just takes the algorithm, and keeps its own directories
        assertEquals("Beta's" + this.fixity.messages.algorithm_success, this.choose("Beta", "md5"));
        Project beta = new ProjectRepo().getByTitle("Beta");
        assertEquals("md5", beta.getSelectedAlgo());
        assertEquals(other.getPath(), new ProjectPathRepo().getByProjectId(beta.getId(), beta.getVersionCurrentID()).get(0).getPath());
        this.clickMenu("Select Checksum Algorithm");
        JDialog checksum = waitDialog("Checksum Manager");
        assertEquals("Alpha", this.fixity.projects.getSelectedItem());
        assertEquals("sha256", this.fixity.algo.getSelectedItem());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.projects.setSelectedItem("Beta");
                return null;
            }
        });
        // Changing the project combo reloads the algorithm combo with that project's stored
        // choice, md5 for Beta.
        assertEquals("md5", this.fixity.algo.getSelectedItem());
        clickButton(checksum, "Close Without Saving");
        settle();
        assertEquals("Alpha's" + this.fixity.messages.algorithm_success, this.choose("Alpha", "md5"));
        // Saving the same algorithm again gives already_using_algorithm instead of the success
        // text.
        assertEquals(this.fixity.messages.already_using_algorithm, this.choose("Alpha", "md5"));
        Project alpha = new ProjectRepo().getByTitle("Alpha");
        assertEquals("md5", alpha.getSelectedAlgo());
        for (VersionDetail detail : new VersionDetailsRepo().getPreviousVersionDetails(alpha.getVersionCurrentID())) {
            // An md5 digest in hex has 32 characters, against 64 for sha256, so every checksum of
            // the current version was recomputed with md5.
            assertEquals(32, detail.getChecksum().length());
        }
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        // Report lines are tab-separated and end in CRLF; both files match their new md5
        // checksums, so both count as Confirmed.
        assertTrue(newest("reports", "Alpha_report_").contains("Confirmed\t2\r\n"));
    }

    @Test
    public void aChangedFileKeepsTheAlgorithm() throws Exception {
        this.ranProject();
        write(this.dir, "a.txt", "changed");
        // Once a.txt has changed, the switch is refused with alog_not_changed_mail, sha256 stays,
        // and the check still writes a report counting that one change.
        assertEquals(this.fixity.messages.alog_not_changed_mail, this.choose("Alpha", "md5"));
        assertEquals("sha256", new ProjectRepo().getByTitle("Alpha").getSelectedAlgo());
        assertTrue(newest("reports", "Alpha_report_").contains("Changed\t1\r\n"));
    }
}
