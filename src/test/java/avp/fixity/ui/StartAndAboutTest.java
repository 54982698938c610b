/*
 * Covers starting up and the About dialog. With an empty configuration, the first start asks for
 * the history and reports paths, creates both folders and stores them, and a second start skips
 * that dialog and selects the first saved project. The other tests check that a window can be
 * built when the system reports macOS, and that the About buttons switch between three panels.
 */
package avp.fixity.ui;

import avp.fixity.repositories.ConfigurationRepo;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartAndAboutTest extends FixityTestBase {

    @Test
    public void firstStartAsksForThePathsAndLaterStartsShowTheFirstProject() throws Exception {
        // An empty configuration is what makes the start show the Set Paths dialog.
        new ConfigurationRepo().truncate();
        final File history = new File(home, "first/history");
        final File reports = new File(home, "first/reports");
        this.startLater();
        JDialog paths = waitDialog("Set Paths");
        final List<JTextField> fields = all(paths, JTextField.class);
        onEdt(new Callable<Void>() {
            public Void call() {
                // The first text field takes the history path and the second the reports path.
                fields.get(0).setText(history.getPath());
                fields.get(1).setText(reports.getPath());
                return null;
            }
        });
        clickButton(paths, "OK");
        this.waitStarted();
        assertTrue(history.isDirectory() && reports.isDirectory());
        assertEquals(history.getPath(), new ConfigurationRepo().getOneOrCreateOne().getHistoryPath());
        assertEquals(reports.getPath(), new ConfigurationRepo().getOneOrCreateOne().getReportsPath());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.appManager.createProject("Alpha");
                fixity.list.getList().get(0).setTextField(history.getPath());
                fixity.appManager.saveProject("Alpha", true);
                fixity.appManager.createProject("Beta");
                // The window is closed so the next start reads the two projects back from storage.
                fixity.dispose();
                return null;
            }
        });
        this.start();
        assertFalse(this.fixity.paths.isShowing());
        assertEquals(2, this.fixity.projectList.getModel().getSize());
        // Alpha, created first, is the one selected, and its saved path is loaded into the path
        // list.
        assertEquals("Alpha", this.fixity.projectList.getSelectedValue());
        assertEquals(history.getPath(), this.fixity.list.getList().get(0).getTextField());
    }

    @Test
    public void startsWhereTheMacDockIconCannotBeSet() throws Exception {
        this.start();
        String osName = System.getProperty("os.name");
        // Faking the macOS name takes the dock icon branch, and the original value is put back in
        // finally so later tests see the real system.
        System.setProperty("os.name", "Mac OS X");
        try {
            onEdt(new Callable<Fixity>() {
                public Fixity call() {
                    return new Fixity("gui");
                }
            }).dispose();
        } finally {
            System.setProperty("os.name", osName);
        }
    }

    @Test
    public void aboutShowsItsThreePanels() throws Exception {
        this.start();
        this.clickMenu("About Fixity");
        JDialog about = waitDialog("About Fixity");
        // Only one panel shows at a time: each button shows its own and hides the one before.
        assertTrue(this.label(about, "  Description").isShowing());
        assertFalse(this.label(about, "  Contact").isShowing());
        clickButton(about, "Author and License");
        settle();
        assertTrue(this.label(about, "  Author and License").isShowing());
        assertFalse(this.label(about, "  Description").isShowing());
        clickButton(about, "Contact");
        settle();
        assertTrue(this.label(about, "  Contact").isShowing());
        assertFalse(this.label(about, "  Author and License").isShowing());
        clickButton(about, "Close");
        settle();
        assertFalse(about.isShowing());
    }

    private JLabel label(JDialog dialog, String text) throws Exception {
        for (JLabel label : all(dialog, JLabel.class)) {
            if (text.equals(label.getText())) {
                return label;
            }
        }
        // Failing here names the label text that was not found in the dialog.
        throw new AssertionError("no label " + text);
    }
}
