/*
 * Drives the main window's project screens: New Project, the settings panel, Add More rows, Save
 * Settings, renaming, deleting, Filter Files and debugging, plus AppManager's rules for names,
 * addresses and paths. Actions go through the menus as clicks posted to the event thread. Each
 * resulting message is answered and compared with a text from fixity.messages. Fields are set only
 * through onEdt, and stored state is checked through the repositories.
 */
package avp.fixity.ui;

import avp.fixity.entities.GoogleApiSettings;
import avp.fixity.entities.Project;
import avp.fixity.entities.Versions;
import avp.fixity.repositories.GoogleApiSettingsRepo;
import avp.fixity.repositories.ProjectPathRepo;
import avp.fixity.repositories.ProjectRepo;
import avp.fixity.repositories.VersionsRepo;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ProjectScreensTest extends FixityTestBase {

    /*
     * Types a name into the New Project dialog and presses OK
     */
    private void newProject(String name) throws Exception {
        // unsaved is cleared before the menu is used, and the test expects the Project Name dialog
        // with nothing before it.
        this.fixity.unsaved = false;
        this.clickMenu("New Project");
        final JDialog dialog = waitDialog("Project Name");
        // The name dialog's first text field takes the name.
        this.type(find(dialog, JTextField.class, null), name);
        clickButton(dialog, "OK");
    }

    private void type(final JTextField field, final String text) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                field.setText(text);
                return null;
            }
        });
    }

    /*
     * Sets the text of the first directory and the first recipient rows
     */
    private void fill(final String dir, final String email) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                // Only the first row of each list is set, so those rows must already exist, as
                // they do once a project is created.
                fixity.list.getList().get(0).setTextField(dir);
                fixity.email.getList().get(0).setTextField(email);
                return null;
            }
        });
    }

    private String saveSettings() throws Exception {
        this.clickMenu("Save Settings");
        return answer();
    }

    private String folder(String name) throws Exception {
        File dir = new File(home, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    @Test
    public void newProjectIsListedAndSelectedAndTakenOrEmptyNamesAreRefused() throws Exception {
        this.start();
        this.newProject("Alpha");
        // The clicks are posted without waiting, so the test waits until the accepted name shows
        // as the selection.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Alpha".equals(fixity.projectList.getSelectedValue());
            }
        });
        // A new project starts with one empty directory row and one empty recipient row.
        assertEquals(1, this.fixity.list.getList().size());
        assertEquals("", this.fixity.list.getList().get(0).getTextField());
        assertEquals("", this.fixity.email.getList().get(0).getTextField());
        assertTrue(this.fixity.saveSettings.isEnabled());
        // A taken name and a blank name both get in_valid_project_name, and neither adds a
        // project.
        this.newProject("Alpha");
        assertEquals(this.fixity.messages.in_valid_project_name, answer());
        this.newProject(" ");
        assertEquals(this.fixity.messages.in_valid_project_name, answer());
        assertEquals(1, this.fixity.projectList.getModel().getSize());
        assertEquals(1, new ProjectRepo().getAll().size());
    }

    @Test
    public void selectingAProjectShowsItsSettings() throws Exception {
        this.start();
        final String dir = this.folder("a");
        onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                fixity.appManager.createProject("Alpha");
                fixity.list.getList().get(0).setTextField(dir);
                fixity.email.getList().get(0).setTextField("ann@example.com");
                fixity.weekly_schedule.doClick(0);
                fixity.runOnWeekly.setSelectedIndex(2);
                // Only the hours and minutes of the parsed date matter; they are stored as
                // "10:30".
                fixity.scheduler_runtime.setValue(new SimpleDateFormat("HH:mm").parse("10:30"));
                fixity.emailUponWarning.setSelected(false);
                fixity.disableScheduleChkbox.setSelected(true);
                fixity.appManager.saveProject("Alpha", true);
                fixity.appManager.createProject("Beta");
                return null;
            }
        });
        Project alpha = new ProjectRepo().getByTitle("Alpha");
        // Weekly is stored as duration type 2. runOnWeekly index 2 is stored as day "3" and shows
        // again as Wednesday.
        assertEquals(2, alpha.getDurationType());
        assertEquals("3", alpha.getRunDayOrMonth());
        assertEquals("10:30", alpha.getRunTime());
        assertEquals("ann@example.com", alpha.getEmailAddress());
        // Creating Beta reset the fields to an empty directory and the daily schedule.
        assertEquals("", this.fixity.list.getList().get(0).getTextField());
        assertTrue(this.fixity.daily_schedule.isSelected());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.projectList.setSelectedIndex(0);
                // A single click at (5,5) is dispatched after the selection, as a user's click on
                // the list would be, and Alpha's settings are expected in the fields afterwards.
                fixity.projectList.dispatchEvent(new MouseEvent(fixity.projectList, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 5, 5, 1, false));
                return null;
            }
        });
        assertEquals(dir, this.fixity.list.getList().get(0).getTextField());
        assertEquals("ann@example.com", this.fixity.email.getList().get(0).getTextField());
        assertTrue(this.fixity.weekly_schedule.isSelected());
        assertFalse(this.fixity.daily_schedule.isSelected());
        assertTrue(this.fixity.runOnWeekly.isVisible());
        assertEquals("Wednesday", this.fixity.runOnWeekly.getSelectedItem());
        assertEquals("10:30", new SimpleDateFormat("HH:mm").format(this.fixity.scheduler_runtime.getValue()));
        assertFalse(this.fixity.emailUponWarning.isSelected());
        assertTrue(this.fixity.disableScheduleChkbox.isSelected());
        // With the schedule disabled, the schedule choices are not enabled. last_checked shows
        // "---" for a project never run, and loading the project leaves unsaved false.
        assertFalse(this.fixity.weekly_schedule.isEnabled());
        assertEquals("---", this.fixity.last_checked.getText());
        assertFalse(this.fixity.unsaved);
    }

    @Test
    public void addMoreAddsDirectoryAndRecipientRows() throws Exception {
        this.start();
        this.project("Alpha");
        // The clicks are posted to the event thread, so settle lets all three run before the rows
        // are counted.
        click(this.fixity.addDir);
        click(this.fixity.addRec);
        click(this.fixity.addRec);
        settle();
        assertEquals(2, this.fixity.list.getList().size());
        // One Add More for directories and two for recipients give 1+1 directory rows and 1+2
        // recipient rows. jPanel1 holds one component per recipient row, and the new directory row
        // gets id "2".
        assertEquals(3, this.fixity.email.getList().size());
        assertEquals(3, this.fixity.jPanel1.getComponentCount());
        assertEquals("2", this.fixity.list.getList().get(1).getId());
    }

    @Test
    public void saveSettingsChecksTheFieldsThenStoresThem() throws Exception {
        this.start();
        final String dir = this.folder("a");
        final String other = this.folder("b");
        this.newProject("Alpha");
        this.fill(dir, "not an address");
        // An address that is not valid is refused first, even with a good directory.
        assertEquals(this.fixity.messages.invalid_email_given, this.saveSettings());
        // recipients need the e-mail set up, over SMTP or through the Google API
        this.fill(dir, "ann@example.com");
        assertEquals(this.fixity.messages.configure_email_pref, this.saveSettings());
        GoogleApiSettings google = new GoogleApiSettings();
        google.setSendByGoogle(true);
        new GoogleApiSettingsRepo().save(google);
        // With send-by-Google set but no account connected, the message becomes
        // configure_google_api.
        assertEquals(this.fixity.messages.configure_google_api, this.saveSettings());
        new GoogleApiSettingsRepo().truncate();
        // An empty recipient is accepted, so from here the directory alone decides the message:
        // none, then a missing folder, then an existing one.
        this.fill("", "");
        assertEquals(this.fixity.messages.no_directories, this.saveSettings());
        this.fill(new File(home, "missing").getPath(), "");
        // The message for a missing path starts with path_not_found and goes on with more text.
        assertTrue(this.saveSettings().startsWith(this.fixity.messages.path_not_found));
        this.fill(dir, "");
        // Success reads settings_saved followed by the project name and a full stop.
        assertEquals(this.fixity.messages.settings_saved + "Alpha.", this.saveSettings());
        assertEquals(dir, new ProjectPathRepo().getByProjectId(new ProjectRepo().getByTitle("Alpha").getId(),
                new ProjectRepo().getByTitle("Alpha").getVersionCurrentID()).get(0).getPath());
        // an edited directory asks first; "Do Not Change Path" keeps the stored one
        this.fill(other, "");
        this.clickMenu("Save Settings");
        JDialog change = waitDialog("Change Directory");
        clickButton(change, "Do Not Change Path");
        assertEquals(this.fixity.messages.settings_saved + "Alpha.", answer());
        // Do Not Change Path puts the stored folder back into the row.
        assertEquals(dir, this.fixity.list.getList().get(0).getTextField());
        this.fill(other, "");
        this.clickMenu("Save Settings");
        clickButton(waitDialog("Change Directory"), "Change Path");
        // Change Path stores the new folder; after the window is disposed and started again, Alpha
        // is selected and shows that folder.
        assertEquals(this.fixity.messages.settings_saved + "Alpha.", answer());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.dispose();
                return null;
            }
        });
        this.start();
        assertEquals("Alpha", this.fixity.projectList.getSelectedValue());
        assertEquals(other, this.fixity.list.getList().get(0).getTextField());
    }

    @Test
    public void changeProjectNameRenamesEverywhereAndRefusesTakenOrEmptyNames() throws Exception {
        this.start();
        this.project("Alpha");
        this.project("Beta");
        this.clickMenu("Change Project Name");
        JDialog rename = waitDialog("Change Project Name");
        // The rename dialog opens on Beta, the project created last and so the one selected.
        assertEquals("Beta", this.fixity.projs.getSelectedItem());
        this.type(this.fixity.proj_name, "Alpha");
        clickButton(rename, "Save & Close");
        // Renaming to a taken name, or to an empty one, is refused with in_valid_project_name.
        assertEquals(this.fixity.messages.in_valid_project_name, answer());
        this.type(this.fixity.proj_name, "");
        clickButton(rename, "Save & Close");
        assertEquals(this.fixity.messages.in_valid_project_name, answer());
        this.type(this.fixity.proj_name, "Gamma");
        clickButton(rename, "Save & Close");
        assertEquals(this.fixity.messages.project_name_changed, answer());
        assertEquals("Gamma", this.fixity.projectList.getSelectedValue());
        assertEquals("Gamma", this.fixity.projs.getSelectedItem());
        // The old title is gone from the database, and both the list and the combo show Gamma.
        assertNull(new ProjectRepo().getByTitle("Beta"));
        assertEquals("Gamma", new ProjectRepo().getByTitle("Gamma").getTitle());
    }

    @Test
    public void deleteProjectRemovesItWithItsPathsAndVersions() throws Exception {
        this.start();
        final String dir = this.folder("a");
        this.project("Alpha");
        this.project("Beta", dir);
        Long id = new ProjectRepo().getByTitle("Beta").getId();
        // Set so the test can see that answering No leaves unsaved as it was.
        this.fixity.unsaved = true;
        this.clickMenu("Delete Project");
        // 1 is No in the yes/no question, so nothing is deleted.
        answer(1);
        settle();
        assertEquals(2, this.fixity.projectList.getModel().getSize());
        assertTrue(this.fixity.unsaved);
        this.clickMenu("Delete Project");
        // 0 is Yes: Beta, the selected project, is removed with its paths and versions, and Alpha
        // becomes selected.
        answer(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fixity.projectList.getModel().getSize() == 1;
            }
        });
        assertEquals("Alpha", this.fixity.projectList.getSelectedValue());
        assertNull(new ProjectRepo().getByTitle("Beta"));
        // Alpha was saved with an empty directory row, so once Beta's path is gone no path rows
        // remain.
        assertTrue(new ProjectPathRepo().getAll().isEmpty());
        assertTrue(new VersionsRepo().getByProjectId(id).isEmpty());
        // a version another manager holds is refused, and the repository goes on working
        VersionsRepo versions = new VersionsRepo();
        try {
            // The version is saved through a second VersionsRepo and handed to delete on the first
            // one, which throws IllegalArgumentException.
            versions.delete(new VersionsRepo().save(new Versions()));
            fail("a version of another manager was removed");
        } catch (IllegalArgumentException ex) {
        }
        // The same repository still saves a version and assigns it an id after the refused delete.
        assertNotNull(versions.save(new Versions()).getId());
    }

    @Test
    public void filterFilesShowsAndStoresEachProjectsFilters() throws Exception {
        this.start();
        this.project("Alpha");
        this.project("Beta");
        this.clickMenu("Filter Files");
        JDialog filter = waitDialog("Filter File");
        // A project without filters shows the text Add Filter in the field.
        assertEquals("Add Filter", this.fixity.filter_text.getText());
        this.type(this.fixity.filter_text, ".tmp,.bak");
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.filter_hidden.setSelected(true);
                return null;
            }
        });
        clickButton(filter, "Save & Close");
        assertEquals(this.fixity.messages.filter_success, answer());
        // The filters are stored for Beta, the project the dialog opened on, as the
        // comma-separated text typed, together with the hidden-files flag.
        assertEquals(".tmp,.bak", new ProjectRepo().getByTitle("Beta").getFilters());
        assertTrue(new ProjectRepo().getByTitle("Beta").getIgnoreHiddenFiles());
        this.clickMenu("Filter Files");
        filter = waitDialog("Filter File");
        assertEquals(".tmp,.bak", this.fixity.filter_text.getText());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.filter_projs.setSelectedItem("Alpha");
                return null;
            }
        });
        // Choosing Alpha in the dialog's combo reloads the field and the checkbox with Alpha's
        // values.
        assertEquals("Add Filter", this.fixity.filter_text.getText());
        assertFalse(this.fixity.filter_hidden.isSelected());
        clickButton(filter, "Close Without Saving");
    }

    @Test
    public void debuggingWritesErrorsToTheLogOnlyWhileItIsOn() throws Exception {
        this.start();
        File log = new File(home, "Fixity/fixity.log");
        assertEquals("Turn Debugging On", this.fixity.debugging.getText());
        // Logged while debugging is off, so this line must not reach fixity.log.
        this.fixity.debug.errorLog("first error");
        this.clickMenu("Turn Debugging On");
        settle();
        assertEquals("Turn Debugging Off", this.fixity.debugging.getText());
        this.fixity.debug.errorLog("second error");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertFalse(text.contains("first error"));
        assertTrue(text.contains("second error"));
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.dispose();
                return null;
            }
        });
        this.start();
        // The debugging setting is stored, so it survives a restart of the window.
        assertEquals("Turn Debugging Off", this.fixity.debugging.getText());
    }

    @Test
    public void rulesForNamesAddressesAndPaths() throws Exception {
        this.start();
        final String dir = this.folder("a");
        final String other = this.folder("b");
        AppManager manager = this.fixity.appManager;
        this.project("Alpha", dir);
        // checkExistingProject returns true when the name is free. The comparison is
        // case-sensitive, so alpha is free while Alpha is taken, and an empty name is refused.
        assertTrue(manager.checkExistingProject("alpha"));
        assertFalse(manager.checkExistingProject("Alpha"));
        assertFalse(manager.checkExistingProject(""));
        // validateEmail accepts dots and a plus in the local part and a domain with subdomains. It
        // refuses a domain with no dot, a space, or an empty local part.
        assertTrue(manager.validateEmail("ann.lee+fixity@mail.example.org"));
        assertFalse(manager.validateEmail("ann@example"));
        assertFalse(manager.validateEmail("ann example.com"));
        assertFalse(manager.validateEmail("@example.com"));
        // checkValidPaths returns "" when every directory row exists, and otherwise returns the
        // path that does not.
        assertEquals("", manager.checkValidPaths());
        this.fill(new File(home, "missing").getPath(), "");
        assertEquals(new File(home, "missing").getPath(), manager.checkValidPaths());
        this.fill(other, "");
        assertTrue(manager.checkProjectDirectories());
        // checkPathDiff returns the stored path of row "1" when the given text differs from it. It
        // returns "" when the text matches, or when no path is stored for the given row id, as
        // with "2".
        assertEquals(dir, manager.checkPathDiff(other, "1", "Alpha"));
        assertEquals("", manager.checkPathDiff(dir, "1", "Alpha"));
        assertEquals("", manager.checkPathDiff(other, "2", "Alpha"));
        this.fill("  ", "");
        // A row holding only blanks counts as no directory.
        assertFalse(manager.checkProjectDirectories());
    }
}
