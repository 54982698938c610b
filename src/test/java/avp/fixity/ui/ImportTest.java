/*
 * Covers Import Project. A history file written by a project's run becomes a new project with the
 * same settings and file checksums, and files of other kinds are refused. importFile fills the
 * dialog's path field and presses Import. It then names the project in the Project Name dialog
 * that follows and returns the message shown after that.
 */
package avp.fixity.ui;

import avp.fixity.entities.Project;
import avp.fixity.repositories.ProjectRepo;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImportTest extends FixityTestBase {

    /*
     * Imports the file under the name through Import Project and gives the answer
     */
    private String importFile(final String path, String name) throws Exception {
        this.clickMenu("Import Project");
        JDialog dialog = waitDialog("Import Project");
        // The dialog's first text field takes the path to import.
        final JTextField file = find(dialog, JTextField.class, null);
        onEdt(new Callable<Void>() {
            public Void call() {
                file.setText(path);
                return null;
            }
        });
        clickButton(dialog, "Import");
        final JDialog create = waitDialog("Project Name");
        final JTextField field = find(create, JTextField.class, null);
        onEdt(new Callable<Void>() {
            public Void call() {
                field.setText(name);
                return null;
            }
        });
        clickButton(create, "OK");
        return answer();
    }

    @Test
    public void aHistoryFileBecomesAProjectWhoseFirstRunConfirmsEveryFile() throws Exception {
        this.start();
        File dir = new File(home, "imported");
        write(dir, "a.txt", "a");
        write(dir, "sub/b.txt", "b");
        this.project("Alpha", dir.getPath());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.email.getList().get(0).setTextField("ann@example.com");
                // Each setting is stored by its own call before the run, so the history file the
                // run writes carries all of them: monthly on day 9, a .tmp filter with hidden
                // files ignored, and md5.
                fixity.monthly_schedule.doClick(0);
                fixity.scheduler_runOn.setValue(9);
                fixity.appManager.saveProject("Alpha", false);
                fixity.filter_text.setText(".tmp");
                fixity.filter_hidden.setSelected(true);
                fixity.appManager.saveFilters("Alpha");
                fixity.appManager.saveChecksumAlgo("Alpha", "md5");
                return null;
            }
        });
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        // The run wrote a history file under the stored history path, and the first file listed is
        // the one imported.
        File[] history = new File(home, "history").listFiles();
        assertEquals(this.fixity.messages.project_imported_sccuessfully, this.importFile(history[0].getPath(), "Copy"));
        assertEquals("Copy", this.fixity.projectList.getSelectedValue());
        assertEquals(dir.getPath(), this.fixity.list.getList().get(0).getTextField());
        assertEquals("ann@example.com", this.fixity.email.getList().get(0).getTextField());
        assertTrue(this.fixity.monthly_schedule.isSelected());
        Project copy = new ProjectRepo().getByTitle("Copy");
        // The run day comes back as the text "9".
        assertEquals("9", copy.getRunDayOrMonth());
        assertEquals(".tmp", copy.getFilters());
        assertTrue(copy.getIgnoreHiddenFiles());
        assertEquals("md5", copy.getSelectedAlgo());
        assertTrue(this.fixity.appManager.Run("Copy", "CLI"));
        // Both files count as Confirmed on the copy's first run, so the imported checksums serve
        // as its starting point instead of every file counting as New.
        assertTrue(newest("reports", "Copy_report_").contains("Confirmed\t2\r\nMoved\t0\r\nRenamed\t0\r\nNew\t0\r\n"));
    }

    @Test
    public void aFileOfAnotherKindIsRefused() throws Exception {
        this.start();
        // A tab-separated file with another layout and an empty .fxy file both get
        // invalid_import_file.
        File other = write(home, "other.tsv", "Project\tAlpha\r\nFile\tabc\t/x\r\n");
        File empty = write(home, "empty.fxy", "");
        assertEquals(this.fixity.messages.invalid_import_file, this.importFile(other.getPath(), "Other"));
        assertEquals(this.fixity.messages.invalid_import_file, this.importFile(empty.getPath(), "Empty"));
        // Neither refused import leaves a project in the list or in the database.
        assertEquals(0, this.fixity.projectList.getModel().getSize());
        assertEquals(0, new ProjectRepo().getAll().size());
    }
}
