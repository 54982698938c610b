/*
 * Connects the Fixity window to the stored data: it loads projects from the repositories into the
 * window's lists and fields, writes edited fields back, and runs fixity checks. A check passes
 * through several steps in turn. scan hashes every file below the project's directories, and
 * compare sorts those files into statuses against the last stored run. saveVersion stores the run
 * as a new version and advances versionCurrentID; the report, the history file and the e-mail
 * follow. The crontab entry, SMTP and Gmail sending, and history import all work from the same
 * project records. Every method shares one Configuration instance and saves it after each change.
 */
package avp.fixity.ui;

import avp.fixity.entities.Configuration;
import avp.fixity.entities.GoogleApiSettings;
import avp.fixity.entities.Project;
import avp.fixity.entities.ProjectPath;
import avp.fixity.entities.VersionDetail;
import avp.fixity.entities.Versions;
import avp.fixity.repositories.ConfigurationRepo;
import avp.fixity.repositories.GoogleApiSettingsRepo;
import avp.fixity.repositories.ProjectPathRepo;
import avp.fixity.repositories.ProjectRepo;
import avp.fixity.repositories.VersionDetailsRepo;
import avp.fixity.repositories.VersionsRepo;
import avp.fixity.utils.Entry;
import avp.fixity.utils.EntryList;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.extensions.jetty.auth.oauth2.LocalServerReceiver;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Base64;
import com.google.api.client.util.store.FileDataStoreFactory;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.GmailScopes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/*
 * This class has the project logic of the Fixity application: it reads and
 * stores projects through the repositories and fills the fields of the
 * Fixity window
 */
public class AppManager {

    // Reference to the window whose fields this class reads and fills
    private Fixity fixity;
    // The Fixity folder in the user's home
    private File home;
    // Set by checkRecipients: true when the project has at least one recipient
    public boolean has_recipients = false;
    // Repositories, opened once and used throughout
    private ConfigurationRepo configurationRepo;
    private GoogleApiSettingsRepo googleApiSettingsRepo;
    private ProjectRepo projectRepo;
    private ProjectPathRepo projectPathRepo;
    private VersionsRepo versionsRepo;
    private VersionDetailsRepo versionDetailsRepo;
    // The application settings
    private Configuration configuration;
    // The statuses of a run, in the order of the report
    private static final String[] STATUSES = {"Confirmed", "Moved", "Renamed", "New", "Changed", "Removed"};
    // Ends the crontab line of a project, followed by its name
    private static final String CRON_MARK = "# Fixity project: ";
    // First word of a history file
    private static final String HISTORY = "Fixity History";

    public AppManager(Fixity fixity) {
        this.fixity = fixity;
        // the database lives in the Fixity folder unless derby.system.home is given
        this.home = new File(System.getProperty("user.home"), "Fixity");
        // mkdirs leaves an existing folder alone; this folder also holds client_secret.json and
        // the Google token store.
        this.home.mkdirs();
        // Set before any repository is created, since Derby takes its system home from this
        // property when it starts.
        if (System.getProperty("derby.system.home") == null) {
            System.setProperty("derby.system.home", this.home.getAbsolutePath());
        }
        this.configurationRepo = new ConfigurationRepo();
        this.googleApiSettingsRepo = new GoogleApiSettingsRepo();
        this.projectRepo = new ProjectRepo();
        this.projectPathRepo = new ProjectPathRepo();
        this.versionsRepo = new VersionsRepo();
        this.versionDetailsRepo = new VersionDetailsRepo();
        // Loaded once and kept for the session; every setter below changes this instance and saves
        // it, so the window and the database stay in step.
        this.configuration = this.configurationRepo.getOneOrCreateOne();
        // Needs the configuration loaded above, so that the menu label matches the stored flag
        // from the start.
        this.setDebuggingText();
        this.showProjects();
    }

    /*
     * Lists the stored projects and shows the first one
     */
    private void showProjects() {
        DefaultListModel<String> model = new DefaultListModel<String>();
        for (Project project : this.projectRepo.getAll()) {
            model.addElement(project.getTitle());
        }
        this.fixity.projectList.setModel(model);
        // Replacing the model drops any selection, so both entry lists are cleared. If a project
        // exists, the first one is selected and its fields filled; with none, the project menus
        // stay disabled.
        this.enableProjectMenus(!model.isEmpty());
        this.fixity.list.resetEntryList();
        this.fixity.email.resetEntryList();
        if (!model.isEmpty()) {
            this.fixity.projectList.setSelectedIndex(0);
            this.fixity.lastCreatedIndex = 0;
            this.setProjectFields(model.get(0));
        }
    }

    /*
     * Enables the menu items that only make sense with a project selected
     */
    private void enableProjectMenus(boolean enable) {
        this.fixity.saveSettings.setEnabled(enable);
        this.fixity.runNow.setEnabled(enable);
        this.fixity.deleteProject.setEnabled(enable);
        this.fixity.changeProjectName.setEnabled(enable);
        this.fixity.pref_fileFilters.setEnabled(enable);
        this.fixity.pref_checksum.setEnabled(enable);
    }

    /*
     * Fills a project combo box with the listed projects, the selected one chosen
     */
    private void fillProjects(JComboBox<String> box) {
        // The box is emptied first, so calling again does not duplicate titles; items are added in
        // list order, so indices match the main list.
        box.removeAllItems();
        DefaultListModel<String> model = (DefaultListModel<String>) this.fixity.projectList.getModel();
        for (int i = 0; i < model.size(); i++) {
            box.addItem(model.get(i));
        }
        box.setSelectedItem(this.fixity.projectList.getSelectedValue());
    }

    /*
     * True when the History and Reports paths have not been set yet
     */
    public boolean checkPaths() {
        return this.configuration.getHistoryPath() == null || this.configuration.getReportsPath() == null;
    }

    public void savePaths(String reportsPath, String historyPath) {
        // mkdirs creates missing parents and leaves existing folders alone, so a path typed for a
        // new folder exists before it is stored.
        new File(reportsPath).mkdirs();
        new File(historyPath).mkdirs();
        this.configuration.setReportsPath(reportsPath);
        this.configuration.setHistoryPath(historyPath);
        this.configurationRepo.save(this.configuration);
    }

    public boolean isDebugging() {
        return this.configuration.isDebugging();
    }

    public void saveDebugging() {
        // Each call flips the stored flag, and the label is refreshed afterwards from the saved
        // value.
        this.configuration.setDebugging(!this.configuration.isDebugging());
        this.configurationRepo.save(this.configuration);
        this.setDebuggingText();
    }

    private void setDebuggingText() {
        this.fixity.debugging.setText(this.isDebugging() ? "Turn Debugging Off" : "Turn Debugging On");
    }

    /*
     * True when the name may be used for a project: not empty and not taken
     */
    public boolean checkExistingProject(String name) {
        // A blank or whitespace-only name is refused before the repository is asked.
        return name != null && !name.trim().equals("") && this.projectRepo.getByTitle(name) == null;
    }

    /*
     * Stores a new project with its first, empty version, lists and selects it
     */
    public int createProject(String name) {
        Project project = new Project();
        project.setTitle(name);
        return this.addProject(project);
    }

    private int addProject(Project project) {
        // Saved first so the project has an ID to give its first version; the second save then
        // stores that version as current. Reversing the order would leave the version with no
        // project ID.
        this.projectRepo.save(project);
        Versions version = new Versions();
        version.setProjectID(project.getId());
        this.versionsRepo.save(version);
        project.setVersionCurrentID(version.getId());
        this.projectRepo.save(project);
        DefaultListModel<String> model = (DefaultListModel<String>) this.fixity.projectList.getModel();
        model.addElement(project.getTitle());
        // The new title is appended at the end, so its index is the last one; callers get this
        // index back.
        int index = model.size() - 1;
        this.fixity.projectList.setSelectedIndex(index);
        this.enableProjectMenus(true);
        // Fills the window from the stored row, so a freshly created project shows one blank
        // directory row and one blank recipient row.
        this.setProjectFields(project.getTitle());
        return index;
    }

    /*
     * Shows the project's directories, recipients and schedule in the window
     */
    public void setProjectFields(String name) {
        Project project = this.projectRepo.getByTitle(name);
        this.fixity.list.resetEntryList();
        this.fixity.email.resetEntryList();
        // An unknown title leaves both lists cleared and the other fields as they were.
        if (project == null) {
            return;
        }
        for (ProjectPath path : this.getProjectPaths(project)) {
            this.fixity.list.addEntry(path.getPath());
        }
        // Addresses are stored comma-joined by saveProject; empty pieces, as from a trailing
        // comma, are skipped.
        if (project.getEmailAddress() != null) {
            for (String address : project.getEmailAddress().split(",")) {
                if (!address.equals("")) {
                    this.fixity.email.addEntry(address);
                }
            }
        }
        // A list with no stored entries still gets one blank row, so there is always a field to
        // type into.
        if (this.fixity.list.getList().isEmpty()) {
            this.fixity.list.addEntry("");
        }
        if (this.fixity.email.getList().isEmpty()) {
            this.fixity.email.addEntry();
        }
        // The run time is stored as "HH:mm"; a value that does not parse is logged, and the time
        // spinner keeps its previous value.
        try {
            this.fixity.scheduler_runtime.setValue(new SimpleDateFormat("HH:mm").parse(project.getRunTime()));
        } catch (ParseException ex) {
            this.fixity.debug.errorLog(ex.getMessage());
        }
        // clicking the schedule's radio button shows its fields
        this.fixity.disableSchedulerActions(true);
        JRadioButton[] schedules = {this.fixity.daily_schedule, this.fixity.weekly_schedule, this.fixity.monthly_schedule};
        // durationType 1, 2 and 3 pick daily, weekly and monthly and must stay in that range to
        // index this array.
        JRadioButton schedule = schedules[project.getDurationType() - 1];
        // Clearing the button first makes the click a real change of selection, even when the
        // button was already selected.
        schedule.setSelected(false);
        schedule.doClick(0);
        // runDayOrMonth must hold an integer for every schedule type, since it is parsed before
        // the type is checked. Weekly stores the combo index plus one, so "3" selects index 2;
        // monthly stores the day of the month.
        int day = Integer.parseInt(project.getRunDayOrMonth());
        if (project.getDurationType() == 2) {
            this.fixity.runOnWeekly.setSelectedIndex(day - 1);
        } else if (project.getDurationType() == 3) {
            this.fixity.scheduler_runOn.setValue(day);
        }
        this.fixity.runWhenOnBatteryPower.setSelected(project.getRunWhenOnBattery() == 1);
        this.fixity.runUponRestart.setSelected(project.getIfMissedRunUponRestart() == 1);
        this.fixity.emailUponWarning.setSelected(project.getEmailOnlyUponWarning() == 1);
        this.fixity.disableScheduleChkbox.setSelected(project.isDisableSchedule());
        // Called with true before the click above and with the inverse of the stored disable flag
        // here, so the final state follows the stored flag.
        this.fixity.disableSchedulerActions(!project.isDisableSchedule());
        this.fixity.last_checked.setText(project.getLastRan() == null ? "---" : project.getLastRan());
        // Cleared last, after every field has been filled, so loading a project does not count as
        // an unsaved edit.
        this.fixity.unsaved = false;
    }

    /*
     * The project's directories in its current version, in the order of their rows
     */
    private List<ProjectPath> getProjectPaths(Project project) {
        List<ProjectPath> paths = new ArrayList<ProjectPath>(
                this.projectPathRepo.getByProjectId(project.getId(), project.getVersionCurrentID()));
        // Sorts as numbers: pathIDs "1", "2", "10" come back in that order, where a text sort
        // would give "1", "10", "2".
        Collections.sort(paths, new Comparator<ProjectPath>() {
            public int compare(ProjectPath a, ProjectPath b) {
                return Integer.valueOf(a.getPathID()).compareTo(Integer.valueOf(b.getPathID()));
            }
        });
        return paths;
    }

    /*
     * Stores the directories, recipients and schedule shown in the window
     * for the project on screen; any other project is left as it is
     */
    public void saveProject(String name, boolean schedule) {
        if (name == null || !name.equals(this.fixity.projectList.getSelectedValue())) {
            return;
        }
        Project project = this.projectRepo.getByTitle(name);
        // The current version's directory rows are replaced rather than merged: all are deleted,
        // and the non-blank rows are stored again numbered from 1. For rows "/a", "", "/b", the
        // stored pathIDs become "1" for /a and "2" for /b.
        for (ProjectPath path : this.projectPathRepo.getByProjectId(project.getId(), project.getVersionCurrentID())) {
            this.projectPathRepo.delete(path);
        }
        this.saveDirectories(project, this.texts(this.fixity.list));
        project.setEmailAddress(String.join(",", this.texts(this.fixity.email)));
        // Daily leaves runDayOrMonth as stored. Weekly stores the combo index plus one, so the
        // first entry is "1"; monthly stores the spinner's day number.
        if (this.fixity.weekly_schedule.isSelected()) {
            project.setDurationType(2);
            project.setRunDayOrMonth(String.valueOf(this.fixity.runOnWeekly.getSelectedIndex() + 1));
        } else if (this.fixity.monthly_schedule.isSelected()) {
            project.setDurationType(3);
            project.setRunDayOrMonth(this.fixity.scheduler_runOn.getValue().toString());
        } else {
            project.setDurationType(1);
        }
        // Stored as 24-hour "HH:mm", the form that setProjectFields parses and schedule splits on
        // the colon.
        project.setRunTime(new SimpleDateFormat("HH:mm").format((Date) this.fixity.scheduler_runtime.getValue()));
        project.setRunWhenOnBattery(this.fixity.runWhenOnBatteryPower.isSelected() ? 1 : 0);
        project.setIfMissedRunUponRestart(this.fixity.runUponRestart.isSelected() ? 1 : 0);
        project.setEmailOnlyUponWarning(this.fixity.emailUponWarning.isSelected() ? 1 : 0);
        project.setDisableSchedule(this.fixity.disableScheduleChkbox.isSelected());
        project.setUpdatedAt(new Date());
        this.projectRepo.save(project);
        // The crontab is rewritten only on request and only after the save, so it is built from
        // the stored values.
        if (schedule) {
            this.schedule(name, project);
        }
        // the rows are shown again, numbered as they are stored
        this.setProjectFields(name);
    }

    /*
     * Writes the project's line into the user's crontab, or only removes it
     * when the schedule is disabled or there is no project; the line runs
     * this program on the command line for the project
     */
    private void schedule(String name, Project project) {
        // Lines are matched by this suffix. The % is escaped here just as quote escapes it on the
        // written line, so the searched and written forms agree.
        String mark = CRON_MARK + name.replace("%", "\\%");
        StringBuilder crontab = new StringBuilder();
        try {
            // Copies every existing line except blank ones and this project's own, so calling
            // again replaces the line instead of adding a second one.
            for (String line : this.crontab(null, "-l").split("\n")) {
                if (!line.equals("") && !line.endsWith(mark)) {
                    crontab.append(line).append("\n");
                }
            }
            if (project != null && !project.isDisableSchedule()) {
                String[] time = project.getRunTime().split(":");
                String day = project.getRunDayOrMonth();
                // Builds the five time fields: minute, hour, day of month, month and day of week.
                // With run time "09:30", daily gives "30 9 * * *", weekly with day "3" gives "30 9
                // * * 3", and monthly with day "15" gives "30 9 15 * *".
                crontab.append(Integer.parseInt(time[1])).append(" ").append(Integer.parseInt(time[0]))
                        .append(project.getDurationType() == 3 ? " " + day : " *").append(" *")
                        .append(project.getDurationType() == 2 ? " " + day : " *").append(" ");
                // the command-line run builds the window classes, so it needs this session's display
                for (String variable : new String[]{"DISPLAY", "XAUTHORITY"}) {
                    if (System.getenv(variable) != null) {
                        crontab.append(variable).append("=").append(this.quote(System.getenv(variable))).append(" ");
                    }
                }
                // The running jar's own path, taken from its code source URL through toURI so
                // escaped characters are decoded; cron then starts the same program file.
                File jar = new File(Fixity.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                // Runs the jar with the java binary of the current runtime and passes the project
                // as "-a=name", quoted so spaces and quotes in the name reach the program intact.
                crontab.append(this.quote(new File(System.getProperty("java.home"), "bin/java").getPath())).append(" -jar ")
                        .append(this.quote(jar.getPath())).append(" ").append(this.quote("-a=" + name)).append(" ")
                        .append(mark).append("\n");
            }
            // The whole table, with this project's line added or removed, is written back at once
            // through "crontab -", which replaces the user's crontab with standard input.
            this.crontab(crontab.toString(), "-");
        } catch (Exception ex) {
            // Any failure, from the crontab command or from an unparsable run time, is only
            // logged; the stored project is not touched.
            this.fixity.debug.errorLog(ex.toString());
        }
    }

    /*
     * Quoted for the shell that cron starts, % escaped for cron
     */
    private String quote(String text) {
        // A single quote closes the quoted text, adds an escaped quote and reopens it, and a bare
        // % would end the command for cron. For example, it's 50% becomes 'it'\''s 50\%'.
        return "'" + text.replace("'", "'\\''").replace("%", "\\%") + "'";
    }

    /*
     * Runs the crontab command, giving it the input, and returns what it
     * prints; no crontab yet reads as an empty one
     */
    private String crontab(String input, String option) throws IOException, InterruptedException {
        // Errors are merged into the output so that a failure message can go into the exception.
        Process process = new ProcessBuilder("crontab", option).redirectErrorStream(true).start();
        if (input != null) {
            process.getOutputStream().write(input.getBytes("UTF-8"));
        }
        // Standard input is always closed, even with no input, so the command does not wait for
        // more.
        process.getOutputStream().close();
        // Read to the end before waitFor, so a long listing cannot fill the pipe and stall the
        // process.
        String output = IOUtils.toString(process.getInputStream(), "UTF-8");
        // A nonzero exit is an error when writing, or when listing fails with any message other
        // than "no crontab".
        if (process.waitFor() != 0 && (input != null || !output.startsWith("no crontab"))) {
            throw new IOException("crontab " + option + ": " + output);
        }
        // Output is returned only for a successful listing; a write returns "".
        return input == null && process.exitValue() == 0 ? output : "";
    }

    /**
     * Used both for the current version, from saveDirectories, and for a new one, from
     * saveVersion, so the version ID is passed in rather than read from the project.
     */
    private void savePath(Project project, Long versionID, String pathID, String dir) {
        ProjectPath path = new ProjectPath();
        path.setProjectID(project.getId());
        path.setVersionID(versionID);
        path.setPathID(pathID);
        path.setPath(dir);
        this.projectPathRepo.save(path);
    }

    /*
     * Stores the directories in the project's current version, numbered in their order
     */
    private void saveDirectories(Project project, List<String> dirs) {
        for (int i = 0; i < dirs.size(); i++) {
            // Numbers are i+1 as text, so the first directory is "1". The callers start from an
            // emptied or fresh version, so numbers do not repeat within it.
            this.savePath(project, project.getVersionCurrentID(), String.valueOf(i + 1), dirs.get(i));
        }
    }

    /*
     * The trimmed texts of a list's rows that are not empty
     */
    private List<String> texts(EntryList list) {
        List<String> texts = new ArrayList<String>();
        for (Entry entry : list.getList()) {
            // Trimmed texts are stored, so "  /data " is saved as "/data".
            if (!entry.getTextField().trim().equals("")) {
                texts.add(entry.getTextField().trim());
            }
        }
        return texts;
    }

    /*
     * False when a recipient address is malformed; sets has_recipients
     */
    public boolean checkRecipients() {
        // Reset first, so an empty list returns true with has_recipients false. The first
        // malformed address stops the loop, and has_recipients is then true only if an earlier
        // address was valid.
        this.has_recipients = false;
        for (String address : this.texts(this.fixity.email)) {
            if (!this.validateEmail(address)) {
                return false;
            }
            this.has_recipients = true;
        }
        return true;
    }

    public boolean validateEmail(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /*
     * 0 when e-mail can be sent, 1 when SMTP is not set up, 2 when the Google
     * API is chosen and no account is connected
     */
    public int checkConfig() {
        // Once Google sending is chosen, it decides the result alone, and the SMTP fields are not
        // looked at.
        GoogleApiSettings google = this.googleApiSettingsRepo.getOneOrCreateOne();
        if (google != null && google.isSendByGoogle()) {
            return google.getEmail() == null || google.getEmail().equals("") ? 2 : 0;
        }
        if (this.isEmpty(this.configuration.getSmtpHost()) || this.isEmpty(this.configuration.getSmtpEmail())
                || this.isEmpty(this.configuration.getSmtpPort())) {
            return 1;
        }
        return 0;
    }

    private boolean isEmpty(String text) {
        return text == null || text.trim().equals("");
    }

    public boolean checkProjectDirectories() {
        return !this.texts(this.fixity.list).isEmpty();
    }

    /*
     * The first directory given that does not exist, or an empty string
     */
    public String checkValidPaths() {
        for (String path : this.texts(this.fixity.list)) {
            // isDirectory is false both for missing paths and for plain files, so a file given as
            // a directory is reported too.
            if (!new File(path).isDirectory()) {
                return path;
            }
        }
        return "";
    }

    /*
     * The stored path of the project's directory row when it differs from
     * the given one, or an empty string
     */
    public String checkPathDiff(String dir, String pathId, String projectName) {
        Project project = this.projectRepo.getByTitle(projectName);
        if (project == null) {
            return "";
        }
        // Looks the row up by its pathID in the current version; a missing row returns "", as does
        // a matching one.
        ProjectPath path = this.projectPathRepo.getByIds(project.getId(), pathId, project.getVersionCurrentID());
        // Compared with the trimmed input, since saveProject stores rows trimmed.
        if (path != null && !path.getPath().equals(dir.trim())) {
            return path.getPath();
        }
        return "";
    }

    public void renameProject(String currentName, String newName) {
        Project project = this.projectRepo.getByTitle(currentName);
        project.setTitle(newName);
        this.projectRepo.save(project);
        DefaultListModel<String> model = (DefaultListModel<String>) this.fixity.projectList.getModel();
        // Replaces the title in place, so the list position and the selection index stay the same.
        model.set(model.indexOf(currentName), newName);
        this.fillProjects(this.fixity.projs);
        // The old line must go first, because the crontab mark holds the name and a removal under
        // the new name would miss it. The new line is then written only if the schedule is
        // enabled.
        this.schedule(currentName, null);
        this.schedule(newName, project);
    }

    /*
     * Deletes the project with its directories, versions and their details
     */
    public void deleteProject(String name) {
        Project project = this.projectRepo.getByTitle(name);
        if (project == null) {
            return;
        }
        // Child rows are deleted before the project row, all by project ID, so no row is left
        // pointing at a deleted project.
        this.projectPathRepo.deleteByProjectId(project.getId());
        this.versionDetailsRepo.deleteByProjectId(project.getId());
        this.versionsRepo.deleteByProjectId(project.getId());
        this.projectRepo.delete(project);
        // Removes the project's crontab line; the list is then rebuilt, and the first remaining
        // project is shown.
        this.schedule(name, null);
        this.showProjects();
    }

    public void setRenameProjectName() {
        this.fillProjects(this.fixity.projs);
    }

    public void setFileFilters() {
        this.fillProjects(this.fixity.filter_projs);
        this.setFilters(this.fixity.projectList.getSelectedValue());
    }

    public void setFilters(String name) {
        Project project = this.projectRepo.getByTitle(name);
        if (project != null) {
            // "Add Filter" is shown as placeholder text when no filters are stored.
            this.fixity.filter_text.setText(this.isEmpty(project.getFilters()) ? "Add Filter" : project.getFilters());
            this.fixity.filter_hidden.setSelected(project.getIgnoreHiddenFiles());
        }
    }

    public void saveFilters(String name) {
        Project project = this.projectRepo.getByTitle(name);
        String filters = this.fixity.filter_text.getText().trim();
        // The placeholder is never saved as a filter; otherwise every file whose name contains
        // "Add Filter" would be skipped.
        project.setFilters(filters.equals("Add Filter") ? "" : filters);
        project.setIgnoreHiddenFiles(this.fixity.filter_hidden.isSelected());
        this.projectRepo.save(project);
    }

    public void setChecksumAlgorithm() {
        this.fillProjects(this.fixity.projects);
        this.setChecksum(this.fixity.projectList.getSelectedValue());
    }

    public void setChecksum(String name) {
        Project project = this.projectRepo.getByTitle(name);
        if (project != null) {
            // setSelectedItem only selects a value the box already holds, so an algorithm name not
            // listed leaves the selection unchanged.
            this.fixity.algo.setSelectedItem(project.getSelectedAlgo());
        }
    }

    /*
     * False when the project already uses the algorithm
     */
    public boolean checkChecksumAlgo(String name, String algo) {
        return !algo.equals(this.projectRepo.getByTitle(name).getSelectedAlgo());
    }

    /*
     * Changes the project's algorithm when a check of its files with the
     * current one confirms every file, recording their checksums with the
     * new one as its last run; otherwise mails the report of the check and
     * keeps the algorithm
     */
    public boolean saveChecksumAlgo(String name, String algo) {
        Project project = this.projectRepo.getByTitle(name);
        // A project that never ran has no stored checksums to check, so only the choice is saved.
        if (project.getProjectRanBefore() == 1) {
            // Files are first checked with the old algorithm, so the comparison is between
            // checksums of the same kind.
            Map<String, List<String>> results = this.compare(this.lastRun(project),
                    this.scan(project, project.getSelectedAlgo(), null));
            // Any file that is not Confirmed blocks the change. For example, 10 files with one
            // Changed give 9 Confirmed out of a total of 10.
            if (results.get("Confirmed").size() != this.total(results)) {
                try {
                    String date = this.now();
                    // Written and mailed with a null type, so nothing is printed; the project's
                    // mail-upon-warning rule still applies.
                    this.mailReport(project, results, this.writeReport(project, results, date), date, null);
                } catch (IOException ex) {
                    this.fixity.debug.errorLog(ex.getMessage());
                }
                return false;
            }
            project.setSelectedAlgo(algo);
            // Rescans with the new algorithm and stores the result as a new version, so the next
            // run compares like with like; saveVersion also saves the project with the new
            // algorithm.
            this.saveVersion(project, this.scan(project, algo, null));
            // The last-checked label is updated only when the changed project is the one on
            // screen.
            if (name.equals(this.fixity.projectList.getSelectedValue())) {
                this.fixity.last_checked.setText(project.getLastRan());
            }
        } else {
            project.setSelectedAlgo(algo);
            this.projectRepo.save(project);
        }
        return true;
    }

    /*
     * Creates the named project from a history file written by a run: its
     * settings, and its files' paths and checksums as its last run; false
     * when the file is not such a history file
     */
    public boolean importFile(String path, String name) {
        Project project = new Project();
        List<String> dirs = new ArrayList<String>();
        Map<String, String> files = new TreeMap<String, String>();
        try {
            List<String> lines = FileUtils.readLines(new File(path), "UTF-8");
            // The first line must start with the history marker and a tab, as writeHistory writes
            // it; anything else is rejected before a project is made.
            if (lines.isEmpty() || !lines.get(0).startsWith(HISTORY + "\t")) {
                return false;
            }
            for (String line : lines.subList(1, lines.size())) {
                // The limit of -1 keeps trailing empty fields, so a Recipients line with nothing
                // after its tab gives an empty second field instead of a one-element array.
                String[] fields = line.split("\t", -1);
                if (fields[0].equals("Algorithm")) {
                    project.setSelectedAlgo(fields[1]);
                } else if (fields[0].equals("Directory")) {
                    dirs.add(fields[1]);
                } else if (fields[0].equals("Recipients")) {
                    project.setEmailAddress(fields[1]);
                } else if (fields[0].equals("Schedule")) {
                    project.setDurationType(Integer.parseInt(fields[1]));
                    project.setRunTime(fields[2]);
                    project.setRunDayOrMonth(fields[3]);
                    project.setDisableSchedule(Boolean.parseBoolean(fields[4]));
                } else if (fields[0].equals("Options")) {
                    project.setRunWhenOnBattery(Integer.parseInt(fields[1]));
                    project.setIfMissedRunUponRestart(Integer.parseInt(fields[2]));
                    project.setEmailOnlyUponWarning(Integer.parseInt(fields[3]));
                } else if (fields[0].equals("Filters")) {
                    project.setFilters(fields[1]);
                    project.setIgnoreHiddenFiles(Boolean.parseBoolean(fields[2]));
                } else if (fields[0].equals("File")) {
                    // File lines hold the checksum and then the path, so the path becomes the key
                    // and the checksum its value, the shape compare expects. Other labels,
                    // including Project, are skipped; the title comes from the name parameter.
                    files.put(fields[2], fields[1]);
                }
            }
        } catch (Exception ex) {
            // A short line or a non-numeric field throws inside the loop; nothing has been stored
            // yet, so a bad file leaves no partial project.
            this.fixity.debug.errorLog(ex.toString());
            return false;
        }
        project.setTitle(name);
        // The order matters. addProject creates the empty first version, and the directories go
        // into it. saveVersion then copies them into a second version that holds the imported
        // checksums, which the next run compares against.
        this.addProject(project);
        this.saveDirectories(project, dirs);
        this.saveVersion(project, files);
        this.setProjectFields(name);
        return true;
    }

    /*
     * Shows the stored e-mail settings in the Email Settings dialog
     */
    public void setEmailFields() {
        // The fields are filled only once a host has been saved, so on first opening the dialog
        // keeps its own contents.
        if (this.configuration.getSmtpHost() != null) {
            this.fixity.smtp_host.setText(this.configuration.getSmtpHost());
            this.fixity.smtp_email.setText(this.configuration.getSmtpEmail());
            this.fixity.smtp_pass.setText(this.configuration.getSmtpPassword());
            this.fixity.smtp_port.setText(this.configuration.getSmtpPort());
        }
        // A stored "SSL", "TLS" or "None" selects exactly one button; any other value leaves all
        // three unselected.
        this.fixity.ssl_encrypt.setSelected(this.configuration.getEncryption().equals("SSL"));
        this.fixity.tls_encrypt.setSelected(this.configuration.getEncryption().equals("TLS"));
        this.fixity.none_encrypt.setSelected(this.configuration.getEncryption().equals("None"));
        GoogleApiSettings google = this.googleApiSettingsRepo.getOneOrCreateOne();
        // "--" marks that no account is connected; saveGoogleSettings reads this label back.
        this.fixity.google_user.setText(google == null || google.getEmail() == null ? "--" : google.getEmail());
        this.fixity.sendByGoogle.setSelected(google != null && google.isSendByGoogle());
    }

    public void saveEmailSettings() {
        this.configuration.setSmtpHost(this.fixity.smtp_host.getText().trim());
        this.configuration.setSmtpEmail(this.fixity.smtp_email.getText().trim());
        // The password is copied out of the char array and stored untrimmed, unlike the other
        // fields.
        this.configuration.setSmtpPassword(new String(this.fixity.smtp_pass.getPassword()));
        this.configuration.setSmtpPort(this.fixity.smtp_port.getText().trim());
        this.configuration.setEncryption(this.encryption());
        this.configurationRepo.save(this.configuration);
    }

    private String encryption() {
        if (this.fixity.tls_encrypt.isSelected()) {
            return "TLS";
        }
        // SSL is the fallback when neither TLS nor None is selected.
        return this.fixity.none_encrypt.isSelected() ? "None" : "SSL";
    }

    /*
     * Stores the connected Google account and "Send Email Using Google API"
     */
    public void saveGoogleSettings() {
        GoogleApiSettings google = this.googleApiSettingsRepo.getOneOrCreateOne();
        if (google == null) {
            google = new GoogleApiSettings();
        }
        String email = this.fixity.google_user.getText();
        // The label's text is the connected address; "--" is stored as null so that checkConfig
        // sees no account.
        google.setEmail(email.equals("--") ? null : email);
        google.setSendByGoogle(this.fixity.sendByGoogle.isSelected());
        this.googleApiSettingsRepo.save(google);
    }

    /*
     * The OAuth flow of the user's own client, read from client_secret.json
     * in the Fixity folder; its tokens are kept in the Fixity folder too
     */
    private AuthorizationCodeFlow googleFlow() throws IOException {
        // client_secret.json must exist in the Fixity folder; without it, opening the file throws
        // FileNotFoundException, which callers receive as an IOException.
        Reader reader = new InputStreamReader(new FileInputStream(new File(this.home, "client_secret.json")), "UTF-8");
        GoogleClientSecrets.Details client;
        try {
            client = GoogleClientSecrets.load(GsonFactory.getDefaultInstance(), reader).getDetails();
        } finally {
            reader.close();
        }
        // Requests the send and metadata Gmail scopes, and keeps tokens in the google folder so
        // later sends can reuse them without signing in again.
        return new AuthorizationCodeFlow.Builder(BearerToken.authorizationHeaderAccessMethod(), new NetHttpTransport(),
                GsonFactory.getDefaultInstance(), new GenericUrl(client.getTokenUri()),
                new ClientParametersAuthentication(client.getClientId(), client.getClientSecret()),
                client.getClientId(), client.getAuthUri())
                .setScopes(Arrays.asList(GmailScopes.GMAIL_SEND, GmailScopes.GMAIL_METADATA))
                .setDataStoreFactory(new FileDataStoreFactory(new File(this.home, "google")))
                .build();
    }

    private Gmail gmail(Credential credential) {
        // The root URL can be redirected with the fixity.gmail.rootUrl system property; otherwise
        // the public Gmail endpoint is used.
        return new Gmail.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty("fixity.gmail.rootUrl", Gmail.DEFAULT_ROOT_URL))
                .setApplicationName("Fixity").build();
    }

    /*
     * Signs in with Google in the browser and gives the account's address
     */
    public String connectGoogle() throws IOException {
        AuthorizationCodeFlow flow = this.googleFlow();
        // a connect signs in anew, whatever tokens are stored
        flow.getCredentialDataStore().delete("user");
        // Opens the browser for consent and waits on a local callback server; the new tokens are
        // stored under "user", the key that sendGoogle loads.
        Credential credential = new AuthorizationCodeInstalledApp(flow, new LocalServerReceiver()).authorize("user");
        // "me" stands for the signed-in account, so the address returned is the one that will
        // send.
        return this.gmail(credential).users().getProfile("me").execute().getEmailAddress();
    }

    private void sendGoogle(MimeMessage message) throws IOException, MessagingException {
        // Loads the tokens from the last connect without prompting; null means no connect has been
        // done.
        Credential credential = this.googleFlow().loadCredential("user");
        if (credential == null) {
            throw new IOException("Not connected with the Google API");
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // The Gmail API takes the full MIME message, base64url-encoded, in the raw field.
        message.writeTo(raw);
        this.gmail(credential).users().messages().send("me",
                new com.google.api.services.gmail.model.Message().setRaw(Base64.encodeBase64URLSafeString(raw.toByteArray())))
                .execute();
    }

    /*
     * Sends a test e-mail to the sender's own address, over SMTP with the
     * fields as they stand in the dialog, or through the Google API
     */
    public boolean sendTestEmail(String type) {
        String subject = "Fixity test email";
        String body = "This is a test email from Fixity " + this.fixity.version + ".";
        try {
            if (type.equals("api")) {
                String to = this.fixity.google_user.getText();
                // The Google account sends the test to itself.
                this.sendGoogle(this.message(to, to, subject, body, null));
                return true;
            }
            String from = this.fixity.smtp_email.getText().trim();
            this.sendSmtp(this.fixity.smtp_host.getText().trim(), this.fixity.smtp_port.getText().trim(),
                    this.encryption(), from, new String(this.fixity.smtp_pass.getPassword()),
                    this.message(from, from, subject, body, null));
            return true;
        } catch (Exception ex) {
            // Any exception, from a bad address to a refused login, is logged and returned as
            // false.
            this.fixity.debug.errorLog(ex.toString());
            return false;
        }
    }

    /*
     * A message with an optional attachment
     */
    private MimeMessage message(String from, String to, String subject, String body, File attachment)
            throws MessagingException, IOException {
        // A session with no properties is enough here, since it only builds the message; sending
        // uses its own session or the Gmail API.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(from));
        // parse accepts a comma-separated list, so a project's stored recipient string can be
        // passed as it is.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        message.setSubject(subject);
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        content.addBodyPart(text);
        if (attachment != null) {
            MimeBodyPart file = new MimeBodyPart();
            // attachFile takes its content from the file and names the attachment after it.
            file.attachFile(attachment);
            content.addBodyPart(file);
        }
        message.setContent(content);
        message.setSentDate(new Date());
        return message;
    }

    /*
     * Sends the message over SMTP: SSL is SMTPS, TLS is STARTTLS
     */
    private void sendSmtp(String host, String port, String encryption, String user, String password, MimeMessage message)
            throws MessagingException {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port);
        properties.put("mail.smtp.auth", "true");
        // Timeouts are in milliseconds, so connecting, reading and writing each give up after 15
        // seconds instead of hanging the caller.
        properties.put("mail.smtp.connectiontimeout", "15000");
        properties.put("mail.smtp.timeout", "15000");
        properties.put("mail.smtp.writetimeout", "15000");
        // For "None", all three flags are false and the session uses plain SMTP. With TLS,
        // starttls.required makes the send fail rather than go on unencrypted.
        properties.put("mail.smtp.ssl.enable", String.valueOf(encryption.equals("SSL")));
        properties.put("mail.smtp.starttls.enable", String.valueOf(encryption.equals("TLS")));
        properties.put("mail.smtp.starttls.required", String.valueOf(encryption.equals("TLS")));
        Transport transport = Session.getInstance(properties).getTransport("smtp");
        try {
            // Logs in with the sender's address as the user name; the finally block closes the
            // connection even when login or sending fails.
            transport.connect(user, password);
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    /*
     * Mails the report of a run to the project's recipients, but only when a
     * file is not confirmed where the project asks for mail upon warning only
     */
    private void mailReport(Project project, Map<String, List<String>> results, File report, String date, String type) {
        // For example, with mail upon warning set, a run of 5 files all Confirmed sends nothing,
        // while 4 Confirmed and 1 New sends the report.
        if (this.isEmpty(project.getEmailAddress()) || (project.getEmailOnlyUponWarning() == 1
                && results.get("Confirmed").size() == this.total(results))) {
            return;
        }
        GoogleApiSettings google = this.googleApiSettingsRepo.getOneOrCreateOne();
        boolean byGoogle = google != null && google.isSendByGoogle();
        try {
            // The From address is the Google account or the SMTP address, whichever path sends, so
            // it matches the account that authenticates.
            MimeMessage message = this.message(byGoogle ? google.getEmail() : this.configuration.getSmtpEmail(),
                    project.getEmailAddress(), "Fixity Report: " + project.getTitle(), "Fixity report of "
                    + project.getTitle() + ", " + date + "\r\n\r\n" + this.counts(results), report);
            if (byGoogle) {
                this.sendGoogle(message);
            } else {
                this.sendSmtp(this.configuration.getSmtpHost(), this.configuration.getSmtpPort(),
                        this.configuration.getEncryption(), this.configuration.getSmtpEmail(),
                        this.configuration.getSmtpPassword(), message);
            }
            this.output(type, "Report emailed to " + project.getEmailAddress() + "\r\n");
        } catch (Exception ex) {
            // Failures are reported and logged but never thrown, so a run still counts as done
            // when only the mail fails.
            this.output(type, "The report could not be emailed: " + ex.getMessage() + "\r\n");
            this.fixity.debug.errorLog(ex.toString());
        }
    }

    /*
     * The fixity check of a project: checksums its files, compares them with
     * its last run, stores this run, writes the report and the history file
     * and mails the report; type "GUI" shows the progress in the Scanner
     * Console, any other type prints it
     */
    public boolean Run(String name, String type) {
        Project project = this.projectRepo.getByTitle(name);
        if (project == null) {
            this.output(type, "Project not found: " + name + "\r\n");
            return false;
        }
        this.output(type, "Project: " + name + "\r\n");
        // Hashes with the project's stored algorithm, and passes type on so the start of each
        // directory is shown.
        Map<String, String> current = this.scan(project, project.getSelectedAlgo(), type);
        // Must come before saveVersion, which changes the versionCurrentID that lastRun reads
        // from.
        Map<String, List<String>> results = this.compare(this.lastRun(project), current);
        this.saveVersion(project, current);
        File report;
        try {
            // The date is the lastRan time that saveVersion just stored, so the report, the mail
            // and the label show the same time.
            report = this.writeReport(project, results, project.getLastRan());
            File history = this.writeHistory(project, current);
            this.output(type, this.counts(results) + "Report: " + report.getPath() + "\r\nHistory: "
                    + history.getPath() + "\r\n");
        } catch (IOException ex) {
            this.output(type, "The report could not be written: " + ex.getMessage() + "\r\n");
            this.fixity.debug.errorLog(ex.getMessage());
            // The new version is already stored at this point, so the next run compares against
            // this scan even though no report was written for it.
            return false;
        }
        this.mailReport(project, results, report, project.getLastRan(), type);
        // Only a window run updates the label; a command-line run, as cron starts it, prints its
        // progress instead.
        if (type.equals("GUI")) {
            this.fixity.last_checked.setText(project.getLastRan());
        }
        this.output(type, "Scanning Finished!\r\n");
        return true;
    }

    private void output(String type, String text) {
        // A null type, as saveChecksumAlgo passes, silences all progress.
        if (type == null) {
            return;
        } else if (type.equals("GUI")) {
            this.fixity.UpdateResult(text);
        } else {
            System.out.print(text);
        }
    }

    /*
     * Path and checksum of every file in the project's directories, but for
     * filtered and, when they are ignored, hidden files
     */
    private Map<String, String> scan(Project project, String algo, String type) {
        List<String> filters = new ArrayList<String>();
        if (project.getFilters() != null) {
            // Filters are comma-separated name fragments: "tmp, .DS" gives "tmp" and ".DS" after
            // trimming, and blank pieces are dropped.
            for (String filter : project.getFilters().split(",")) {
                if (!filter.trim().equals("")) {
                    filters.add(filter.trim());
                }
            }
        }
        // Keyed by absolute path and kept in path order for the report and the history file; a
        // file reached through two overlapping directories is counted once.
        Map<String, String> files = new TreeMap<String, String>();
        for (ProjectPath dir : this.getProjectPaths(project)) {
            this.output(type, "Scanning " + dir.getPath() + "\r\n");
            this.scan(new File(dir.getPath()), filters, project.getIgnoreHiddenFiles(), algo, files);
        }
        return files;
    }

    private void scan(File dir, List<String> filters, boolean ignoreHidden, String algo, Map<String, String> files) {
        // listFiles returns null for a path that is not a readable directory, so a missing
        // directory adds nothing instead of failing the run.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            // When hidden files are ignored, a hidden directory is skipped together with
            // everything inside it.
            if (ignoreHidden && file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                this.scan(file, filters, ignoreHidden, algo, files);
                continue;
            }
            boolean filtered = false;
            for (String filter : filters) {
                // A file is skipped when its name contains any filter anywhere, so ".tmp" skips
                // both "a.tmp" and "a.tmp.bak". Filters apply only to file names, never to
                // directories.
                filtered = filtered || file.getName().contains(filter);
            }
            if (!filtered) {
                try {
                    files.put(file.getAbsolutePath(), this.checksum(file, algo));
                } catch (IOException ex) {
                    // A file that cannot be read is logged and left out, so compare treats it as
                    // absent from this run.
                    this.fixity.debug.errorLog(ex.getMessage());
                }
            }
        }
    }

    private String checksum(File file, String algo) throws IOException {
        MessageDigest digest;
        try {
            // "md5" selects MD5; any other value selects SHA-256.
            digest = MessageDigest.getInstance(algo.equals("md5") ? "MD5" : "SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            throw new IOException(ex);
        }
        InputStream in = new FileInputStream(file);
        try {
            // Reads in 64 KiB blocks so large files are hashed without loading them whole; read
            // returns -1 at the end, which stops the loop.
            byte[] buffer = new byte[65536];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte, giving 32 characters for MD5 and 64 for SHA-256.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /*
     * Path and checksum of every file of the project's last run
     */
    private Map<String, String> lastRun(Project project) {
        Map<String, String> files = new TreeMap<String, String>();
        // Built from the details the repository returns for the current version ID, before this
        // run's saveVersion changes that ID.
        for (VersionDetail detail : this.versionDetailsRepo.getPreviousVersionDetails(project.getVersionCurrentID())) {
            files.put(detail.getPath(), detail.getChecksum());
        }
        return files;
    }

    /*
     * Gives every file one status, in the order of STATUSES
     */
    private Map<String, List<String>> compare(Map<String, String> previous, Map<String, String> current) {
        // Keeps STATUSES order, which counts and the report print in; every status is present even
        // with no files, so get never returns null here.
        Map<String, List<String>> results = new LinkedHashMap<String, List<String>>();
        for (String status : STATUSES) {
            results.put(status, new ArrayList<String>());
        }
        // checksums of the stored paths that are gone
        Map<String, List<String>> gone = new HashMap<String, List<String>>();
        // Grouped by checksum, since several vanished paths may have held the same content.
        for (Map.Entry<String, String> file : previous.entrySet()) {
            if (!current.containsKey(file.getKey())) {
                if (!gone.containsKey(file.getValue())) {
                    gone.put(file.getValue(), new ArrayList<String>());
                }
                gone.get(file.getValue()).add(file.getKey());
            }
        }
        for (Map.Entry<String, String> file : current.entrySet()) {
            String path = file.getKey();
            String status = "New";
            // A path present in both runs is Confirmed or Changed by checksum alone. A new path
            // whose checksum matches a vanished file is Renamed if any such file was in the same
            // folder, and Moved otherwise; all other new paths are New.
            if (previous.containsKey(path)) {
                status = previous.get(path).equals(file.getValue()) ? "Confirmed" : "Changed";
            } else if (gone.containsKey(file.getValue())) {
                status = "Moved";
                for (String old : gone.get(file.getValue())) {
                    if (new File(old).getParent().equals(new File(path).getParent())) {
                        status = "Renamed";
                    }
                }
            }
            results.get(status).add(path);
        }
        // A vanished path is Removed only when no current file has its checksum. For example,
        // previous /d/a=X, /d/b=Y, /d/z=Z and current /d/c=X, /e/b=Y, /d/n=W give Renamed /d/c,
        // Moved /e/b, New /d/n and Removed /d/z.
        Set<String> checksums = new HashSet<String>(current.values());
        for (Map.Entry<String, List<String>> paths : gone.entrySet()) {
            if (!checksums.contains(paths.getKey())) {
                results.get("Removed").addAll(paths.getValue());
            }
        }
        return results;
    }

    /*
     * Stores the files as the project's new version, the directories carried over
     */
    private void saveVersion(Project project, Map<String, String> files) {
        Versions version = new Versions();
        version.setProjectID(project.getId());
        // Saved first so that its generated ID can be given to the detail and directory rows.
        this.versionsRepo.save(version);
        for (Map.Entry<String, String> file : files.entrySet()) {
            VersionDetail detail = new VersionDetail();
            detail.setProjectID(project.getId());
            detail.setVersionID(version.getId());
            detail.setPath(file.getKey());
            detail.setChecksum(file.getValue());
            this.versionDetailsRepo.save(detail);
        }
        // Copied while versionCurrentID still names the old version; moving the ID first would
        // read the new, empty version and carry no directories over.
        for (ProjectPath dir : this.getProjectPaths(project)) {
            this.savePath(project, version.getId(), dir.getPathID(), dir.getPath());
        }
        // The project is saved last, with the new version, the run time, and the ran-before flag
        // that saveChecksumAlgo tests.
        project.setVersionCurrentID(version.getId());
        project.setLastRan(this.now());
        project.setProjectRanBefore(1);
        this.projectRepo.save(project);
    }

    private String counts(Map<String, List<String>> results) {
        StringBuilder counts = new StringBuilder();
        for (Map.Entry<String, List<String>> status : results.entrySet()) {
            // Writes one tab-separated line per status and then the total, for example
            // "Confirmed", a tab and "3"; the same text goes into the report, the mail body and
            // the console.
            counts.append(status.getKey()).append("\t").append(status.getValue().size()).append("\r\n");
        }
        return counts.append("Total\t").append(this.total(results)).append("\r\n").toString();
    }

    private int total(Map<String, List<String>> results) {
        int total = 0;
        for (List<String> paths : results.values()) {
            // Adds up every status list; since Removed paths are included, the total can exceed
            // the number of files now on disk.
            total += paths.size();
        }
        return total;
    }

    private String now() {
        // Readable time used for lastRan, the report date and the mail body.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String stamp() {
        // The same time with dashes and an underscore, so it can be used in file names where
        // spaces and colons would be a problem.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    }

    /*
     * The report in the Reports Path: the counts, then every file with its status
     */
    private File writeReport(Project project, Map<String, List<String>> results, String date) throws IOException {
        StringBuilder report = new StringBuilder();
        // Header lines give the project, the run date and the algorithm, followed by the counts, a
        // blank line and one status-and-path line per file in STATUSES order.
        report.append("Project\t").append(project.getTitle()).append("\r\n");
        report.append("Date\t").append(date).append("\r\n");
        report.append("Algorithm\t").append(project.getSelectedAlgo()).append("\r\n");
        report.append(this.counts(results)).append("\r\nStatus\tPath\r\n");
        for (Map.Entry<String, List<String>> status : results.entrySet()) {
            for (String path : status.getValue()) {
                report.append(status.getKey()).append("\t").append(path).append("\r\n");
            }
        }
        // Named after the project and the time to the second. With no Reports Path stored, File
        // treats the null parent as absent and resolves the name against the working directory.
        File file = new File(this.configuration.getReportsPath(), project.getTitle() + "_report_" + this.stamp() + ".tsv");
        FileUtils.writeStringToFile(file, report.toString(), "UTF-8");
        return file;
    }

    /*
     * The history file in the History Path: the project's settings and every
     * file's checksum and path, as Import Project reads it back
     */
    private File writeHistory(Project project, Map<String, String> files) throws IOException {
        // The first line carries the marker that importFile checks, followed by the program
        // version.
        StringBuilder history = new StringBuilder(HISTORY + "\t" + this.fixity.version + "\r\n");
        history.append("Project\t").append(project.getTitle()).append("\r\n");
        history.append("Algorithm\t").append(project.getSelectedAlgo()).append("\r\n");
        for (ProjectPath dir : this.getProjectPaths(project)) {
            history.append("Directory\t").append(dir.getPath()).append("\r\n");
        }
        history.append("Recipients\t").append(project.getEmailAddress() == null ? "" : project.getEmailAddress()).append("\r\n");
        // Schedule fields are written in the order importFile parses them: type, run time, day and
        // disable flag.
        history.append("Schedule\t").append(project.getDurationType()).append("\t").append(project.getRunTime())
                .append("\t").append(project.getRunDayOrMonth()).append("\t").append(project.isDisableSchedule()).append("\r\n");
        history.append("Options\t").append(project.getRunWhenOnBattery()).append("\t").append(project.getIfMissedRunUponRestart())
                .append("\t").append(project.getEmailOnlyUponWarning()).append("\r\n");
        history.append("Filters\t").append(project.getFilters() == null ? "" : project.getFilters())
                .append("\t").append(project.getIgnoreHiddenFiles()).append("\r\n");
        for (Map.Entry<String, String> file : files.entrySet()) {
            // File lines put the checksum before the path, the order importFile reads back.
            history.append("File\t").append(file.getValue()).append("\t").append(file.getKey()).append("\r\n");
        }
        File file = new File(this.configuration.getHistoryPath(), project.getTitle() + "_history_" + this.stamp() + ".tsv");
        FileUtils.writeStringToFile(file, history.toString(), "UTF-8");
        return file;
    }

    /*
     * Shuts the embedded database down
     */
    public void shutdownDB() {
        try {
            // An empty database name with shutdown=true stops the whole embedded Derby system, so
            // no repository may be used after this call.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException ex) {
            // Derby answers a clean shutdown with an SQLException (XJ015)
            System.out.println(ex.getMessage());
        }
    }
}
