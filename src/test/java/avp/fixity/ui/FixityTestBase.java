/*
 * Runs a real Fixity window from the test thread. Static set-up points user.home and the Derby
 * home at a temporary folder once per JVM. Before each test the repositories are emptied, the
 * history and reports paths are stored, and the user's crontab is saved to be put back afterwards.
 * Helpers post clicks to the event thread without waiting, and they poll every 50 ms, for up to 30
 * seconds, for windows, dialogs, option panes and conditions. settle then flushes the events
 * already queued, so that assertions see their effects.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.repositories.ConfigurationRepo;
import avp.fixity.repositories.GoogleApiSettingsRepo;
import avp.fixity.repositories.ProjectPathRepo;
import avp.fixity.repositories.ProjectRepo;
import avp.fixity.repositories.VersionDetailsRepo;
import avp.fixity.repositories.VersionsRepo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/*
 * Starts a real Fixity window with its database in a temporary home, and
 * answers its dialogs as a user would
 */
public abstract class FixityTestBase {

    /**
     * Static and created only once, so every test class in the JVM shares the same database and
     * folders.
     */
    static File home;
    /**
     * Written by checkExit on whichever thread calls System.exit and read by the test thread,
     * hence volatile; it stays null until an exit is trapped.
     */
    static volatile Integer exitStatus;
    /**
     * Assigned on the event thread by startLater and polled on the test thread by waitStarted,
     * hence volatile.
     */
    protected volatile Fixity fixity;
    /**
     * The output of crontab -l taken before the test, or null when that command failed.
     */
    private String crontab;

    @BeforeClass
    public static void setHome() throws Exception {
        if (home == null) {
            home = Files.createTempDirectory("fixity-home").toFile();
            // Both properties are set before any Fixity or repository code runs, so the program's
            // files and database are created under the temporary home.
            System.setProperty("user.home", home.getAbsolutePath());
            System.setProperty("derby.system.home", new File(home, "Fixity").getAbsolutePath());
        }
    }

    /*
     * Empties the database and stores the History and Reports paths, so that
     * the window starts without the "Set Paths" dialog
     */
    @Before
    public void emptyDatabase() throws Exception {
        new ConfigurationRepo().truncate();
        new GoogleApiSettingsRepo().truncate();
        new ProjectRepo().truncate();
        new ProjectPathRepo().truncate();
        new VersionsRepo().truncate();
        new VersionDetailsRepo().truncate();
        Configuration configuration = new Configuration();
        configuration.setHistoryPath(new File(home, "history").getAbsolutePath());
        // Reports and history files then land under home, where newest and ImportTest look for
        // them.
        configuration.setReportsPath(new File(home, "reports").getAbsolutePath());
        new ConfigurationRepo().save(configuration);
    }

    /*
     * Saving a project writes the user's real crontab: the one found is put back
     */
    @Before
    public void keepCrontab() throws Exception {
        this.crontab = crontab(null, "-l");
    }

    @After
    public void restoreCrontab() throws Exception {
        // With no crontab before the test, whatever the test installed is removed with -r;
        // otherwise the saved text is fed back through crontab -.
        if (this.crontab == null) {
            crontab(null, "-r");
        } else {
            crontab(this.crontab, "-");
        }
    }

    protected static String crontab(String input, String option) throws Exception {
        Process process = new ProcessBuilder("crontab", option).start();
        if (input != null) {
            process.getOutputStream().write(input.getBytes("UTF-8"));
        }
        // Standard input is always closed, so -l and -r are never left waiting, and - reads the
        // end of the new table.
        process.getOutputStream().close();
        // Output is read in full before waitFor, so a long table cannot fill the pipe and stall
        // the process. A non-zero exit gives null, which restoreCrontab takes to mean there was no
        // crontab.
        String output = IOUtils.toString(process.getInputStream(), "UTF-8");
        return process.waitFor() == 0 ? output : null;
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                // Every window is disposed, including dialogs a failed test left open, so the next
                // test starts with none.
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
                return null;
            }
        });
    }

    /*
     * Starts the window the way the program does and waits until it is built
     */
    protected Fixity start() throws Exception {
        this.startLater();
        return this.waitStarted();
    }

    protected void startLater() {
        // Cleared first, so that waitStarted cannot return a window from an earlier start.
        this.fixity = null;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Built on the event thread, with "gui" as the constructor argument.
                fixity = new Fixity("gui");
                fixity.setVisible(true);
            }
        });
    }

    protected Fixity waitStarted() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Waits both for the assignment and for isShowing, and fails after 30 seconds.
        while (this.fixity == null || !this.fixity.isShowing()) {
            if (System.currentTimeMillis() > end) {
                fail("the window did not start");
            }
            Thread.sleep(50);
        }
        return this.fixity;
    }

    protected static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        // invokeAndWait blocks until the call has run; get then returns its result or throws an
        // ExecutionException carrying what the call threw. Calling this from the event thread
        // itself raises an Error.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /*
     * Clicks a button or menu item without waiting, since it may open a modal dialog
     */
    protected static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A press time of 0 fires the action at once. Posting it later lets the test
                // thread go on to wait for any modal dialog the action opens.
                button.doClick(0);
            }
        });
    }

    protected void clickMenu(String text) {
        // Matches the item text exactly against the items of each top-level menu and clicks the
        // first match; it fails when none matches.
        for (int m = 0; m < this.fixity.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = this.fixity.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                JMenuItem item = menu.getItem(i);
                if (item.getText().equals(text)) {
                    click(item);
                    return;
                }
            }
        }
        fail("no menu item " + text);
    }

    protected static JDialog waitDialog(String title) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                // Only a showing JDialog with exactly this title counts; the first one in
                // Window.getWindows order is returned.
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /*
     * Waits for the next message or question, answers it and returns its text
     */
    protected static String answer(final Object value) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                // Any showing dialog that holds a JOptionPane is taken, so this answers whichever
                // message box is found first.
                if (window instanceof JDialog && window.isShowing()) {
                    final JOptionPane pane = find((JDialog) window, JOptionPane.class, null);
                    if (pane != null) {
                        return onEdt(new Callable<String>() {
                            public String call() {
                                // Setting the value on the event thread closes the option pane's
                                // dialog, and its show call returns that value: 0 for OK or Yes, 1
                                // for No.
                                pane.setValue(value);
                                return pane.getMessage().toString();
                            }
                        });
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }

    protected static String answer() throws Exception {
        // OK_OPTION is 0, so in a yes/no question this also answers Yes.
        return answer(JOptionPane.OK_OPTION);
    }

    /*
     * The first component of the type in the container, with the text when one is given
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Component> T find(Container container, Class<T> type, String text) {
        // Searches depth-first in component order, so find(dialog, JTextField.class, null) returns
        // the first text field in layout order. A given text narrows the match to buttons with
        // exactly that label.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null
                    || (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())))) {
                return (T) component;
            }
            if (component instanceof Container) {
                // Every Swing component is a Container, so the search goes down into each child
                // before moving on to that child's next sibling.
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every match, in the same depth-first order as find.
     */
    protected static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    protected static void clickButton(Container container, String text) {
        AbstractButton button = find(container, AbstractButton.class, text);
        // Fails with the missing label in the message, before any click is posted.
        assertNotNull("no button " + text, button);
        click(button);
    }

    /*
     * Creates a project of the given directories and stores it
     */
    protected void project(final String name, final String... dirs) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.appManager.createProject(name);
                // A created project starts with one empty directory row, and each further
                // directory adds a row. With no directories, that single row is saved empty.
                for (int i = 0; i < dirs.length; i++) {
                    if (i > 0) {
                        fixity.list.addEntry("");
                    }
                    fixity.list.getList().get(i).setTextField(dirs[i]);
                }
                // Runs on the event thread, so the rows are filled in before the project is
                // stored.
                fixity.appManager.saveProject(name, true);
                return null;
            }
        });
    }

    protected static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        // Parent folders are made as needed, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /*
     * The text of the newest file in the folder whose name holds the given part
     */
    protected static String newest(String folder, final String part) throws Exception {
        File newest = null;
        for (File file : new File(home, folder).listFiles()) {
            // The latest modification time wins, and a tie goes to the file listed later. An empty
            // part matches every file, which is how GoogleApiTest reads its outbox.
            if (file.getName().contains(part) && (newest == null || file.lastModified() >= newest.lastModified())) {
                newest = file;
            }
        }
        assertNotNull("no file " + part, newest);
        return new String(Files.readAllBytes(newest.toPath()), "UTF-8");
    }

    /*
     * Traps System.exit, keeping its status, until the security manager is
     * taken away; every permission is granted
     */
    protected static void trapExit() {
        exitStatus = null;
        Policy.setPolicy(new Policy() {
            public boolean implies(ProtectionDomain domain, Permission permission) {
                return true;
            }
        });
        // Every permission check passes, including the one that lets the test remove this manager
        // again. Only exit is stopped: its status is kept and a SecurityException is thrown, so
        // the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit trapped");
            }
        });
    }

    protected static int waitExit() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return exitStatus != null;
            }
        });
        // waitUntil has already settled the event thread, so work queued before the exit has been
        // handled.
        return exitStatus;
    }

    /*
     * Waits until the condition holds
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
        // Settling once the condition holds lets the events queued by then run before the caller
        // asserts.
        settle();
    }

    /*
     * Waits until the events queued so far have been handled
     */
    protected static void settle() throws Exception {
        // An empty call waits behind every event queued before it, because the event thread
        // handles events in order. Events that those events queue in turn may still be pending.
        onEdt(new Callable<Void>() {
            public Void call() {
                return null;
            }
        });
    }
}
