/*
 * Drives whole scans end to end, once from the Run Now menu and once through appManager.Run, and
 * checks what a run leaves behind: the project's stored run data, the file records of the current
 * version, and the tab-separated report and history files with CRLF line ends. The second test
 * sets up one file for each status, then alters the tree between two runs.
 */
package avp.fixity.ui;

import avp.fixity.entities.Project;
import avp.fixity.repositories.ProjectPathRepo;
import avp.fixity.repositories.ProjectRepo;
import avp.fixity.repositories.VersionDetailsRepo;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RunTest extends FixityTestBase {

    @Test
    public void runNowChecksTheFilesInTheScannerConsole() throws Exception {
        this.start();
        File dir = new File(home, "run-now");
        write(dir, "a.txt", "a");
        write(dir, "sub/b.txt", "b");
        this.project("Alpha", dir.getPath());
        this.clickMenu("Run Now");
        // Run Now first saves the project, then announces the scan, so the two prompts come in
        // that order.
        assertEquals(this.fixity.messages.settings_saved + "Alpha.", answer());
        assertTrue(answer().contains(this.fixity.messages.scanning_notification));
        // The console stays up for the length of the scan, so its hiding marks the end of the run
        // before the stored results are read.
        final JDialog console = waitDialog("Scanner Console");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !console.isShowing();
            }
        });
        Project alpha = new ProjectRepo().getByTitle("Alpha");
        assertEquals(alpha.getLastRan(), this.fixity.last_checked.getText());
        assertEquals(1, alpha.getProjectRanBefore());
        // One record for each of the two files, including the one in the subfolder.
        assertEquals(2, new VersionDetailsRepo().getPreviousVersionDetails(alpha.getVersionCurrentID()).size());
        String report = newest("reports", "Alpha_report_");
        assertTrue(report.contains("New\t2\r\n"));
        assertTrue(report.contains("Total\t2\r\n"));
        assertTrue(report.contains("New\t" + new File(dir, "sub/b.txt").getPath()));
        assertTrue(newest("history", "Alpha_history_").contains(new File(dir, "a.txt").getPath()));
    }

    @Test
    public void aRunGivesEveryFileOneStatus() throws Exception {
        this.start();
        File dir = new File(home, "statuses");
        File other = new File(home, "statuses-other");
        write(dir, "same.txt", "same");
        write(dir, "changed.txt", "before");
        write(dir, "moved.txt", "moved");
        write(dir, "renamed.txt", "renamed");
        write(dir, "removed.txt", "removed");
        write(other, "copy.txt", "copied");
        this.project("Alpha", dir.getPath(), other.getPath());
        final Project alpha = new ProjectRepo().getByTitle("Alpha");
        onEdt(new Callable<Void>() {
            public Void call() {
                // The filter list and the hidden option keep notes.tmp, .hidden and everything
                // under .cache out of the second run's report.
                fixity.filter_text.setText("skip, .tmp");
                fixity.filter_hidden.setSelected(true);
                fixity.appManager.saveFilters("Alpha");
                return null;
            }
        });
        // First run: all six files, across both directories, are New.
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        assertTrue(newest("reports", "Alpha_report_").contains("New\t6\r\n"));
        write(dir, "changed.txt", "after");
        // Writing sub/x creates the sub folder that moved.txt is then moved into, and sub/x itself
        // becomes the one New file.
        assertTrue(new File(dir, "moved.txt").renameTo(new File(write(dir, "sub/x", "x").getParentFile(), "moved.txt")));
        assertTrue(new File(dir, "renamed.txt").renameTo(new File(dir, "renamed-2.txt")));
        assertTrue(new File(dir, "removed.txt").delete());
        // The same content deleted from one directory and written into the other is reported as
        // Moved, not as Removed plus New.
        assertTrue(new File(other, "copy.txt").delete());
        write(dir, "copy-elsewhere.txt", "copied");
        write(dir, "notes.tmp", "filtered");
        write(dir, ".hidden", "hidden");
        write(dir, ".cache/inside.txt", "hidden folder");
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        String report = newest("reports", "Alpha_report_");
        // Counts: of the six files before, same is Confirmed, changed is Changed, renamed is
        // Renamed and removed is Removed, while moved.txt and copy.txt are Moved to new places,
        // plus sub/x is New: 1+2+1+1+1+1 = 7.
        assertTrue(report, report.contains("Confirmed\t1\r\nMoved\t2\r\nRenamed\t1\r\nNew\t1\r\nChanged\t1\r\nRemoved\t1\r\nTotal\t7\r\n"));
        assertTrue(report.contains("Confirmed\t" + new File(dir, "same.txt").getPath()));
        assertTrue(report.contains("Changed\t" + new File(dir, "changed.txt").getPath()));
        assertTrue(report.contains("Moved\t" + new File(dir, "sub/moved.txt").getPath()));
        assertTrue(report.contains("Moved\t" + new File(dir, "copy-elsewhere.txt").getPath()));
        assertTrue(report.contains("Renamed\t" + new File(dir, "renamed-2.txt").getPath()));
        assertTrue(report.contains("New\t" + new File(dir, "sub/x").getPath()));
        assertTrue(report.contains("Removed\t" + new File(dir, "removed.txt").getPath()));
        assertFalse(report.contains("notes.tmp") || report.contains("hidden"));
        // the directories carried over to the new version
        Long version = new ProjectRepo().getByTitle("Alpha").getVersionCurrentID();
        assertTrue(version > alpha.getVersionCurrentID());
        assertEquals(2, new ProjectPathRepo().getByProjectId(alpha.getId(), version).size());
        // An unknown project title makes Run return false.
        assertFalse(this.fixity.appManager.Run("Nobody", "CLI"));
    }
}
