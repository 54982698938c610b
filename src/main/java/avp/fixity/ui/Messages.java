/*
 * Holds the user-facing text as public instance fields, so callers read them through an instance,
 * such as the window's messages object. Several strings are fragments that get joined with runtime
 * values, which is why some begin or end with a space. Two of them carry HTML tags that only make
 * sense once combined. Changing the wording is safe, but the leading and trailing spaces and the
 * tags must stay where they are.
 */
package avp.fixity.ui;

/*
 * This class holds the application version and every message string
 * that the Fixity window shows
 */
public class Messages {

    // Application version
    public String version = "1.1";

    public String save_other_projects = "Please save the current project before creating a new one.";
    public String in_valid_project_name = "Invalid project name: the name is empty or already taken.";
    /**
     * Ends with a space so that the text appended after it reads as one sentence.
     */
    public String sure_delete = "Are you sure you want to delete ";
    public String invalid_email_given = "Invalid email address given.";
    public String configure_email_pref = "Please configure the sender email in Preferences > Email Settings first.";
    public String configure_google_api = "Please connect with the Google API in Preferences > Email Settings first.";
    public String no_directories = "Please add at least one directory to the project.";
    /**
     * Opens html, body and a paragraph without closing them; the matching closing tags appear only
     * at the end of scanning_notification.
     */
    public String path_not_found = "<html><body><p>A directory of this project was not found.";
    /**
     * Ends with a space so a name can be appended directly.
     */
    public String settings_saved = "Settings saved for ";
    public String invalid_smtp_given = "Please give the SMTP server.";
    public String invalid_port_given = "Please give the SMTP port.";
    public String got_testing_email = "A test email has been sent. Please check your inbox.";
    public String testing_email_error = "The test email could not be sent. Please check the email settings.";
    public String email_save_success = "Email settings saved.";
    public String close_unsaved = "There are unsaved changes. Do you want to go back and save them?";
    public String already_using_algorithm = "The project already uses this checksum algorithm.";
    public String no_project_selected = "Please select a project.";
    public String project_name_changed = "The project name has been changed.";
    public String new_project_unsaved = "The current project has unsaved changes. Do you want to stay on it to save them?";
    /**
     * BackgroundWorker appends the exception message (or its cause's message) directly after the
     * colon and space.
     */
    public String google_api_connect_failed = "Could not connect with the Google API: ";
    public String google_api_test_failed = "The test email could not be sent through the Google API.";
    public String filter_success = "Filters saved.";
    public String invalid_import_file = "Invalid import file.";
    public String project_imported_sccuessfully = "The project has been imported successfully.";
    /**
     * Starts with a space because a name goes in front of it, and it closes the HTML that
     * path_not_found opens.
     */
    public String scanning_notification = " is being scanned. The Scanner Console shows its progress.</p></body></html>";
    /**
     * Starts with a space so the algorithm name can be placed in front.
     */
    public String algorithm_success = " checksum algorithm has been changed.";
    public String alog_not_changed_mail = "The checksum algorithm was not changed: some files are not confirmed. The report has been emailed to the recipients.";
}
