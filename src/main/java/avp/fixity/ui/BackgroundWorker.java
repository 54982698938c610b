/*
 * Runs either a Google API connection or one project's run on a SwingWorker background thread,
 * then handles the result in done(). For type 0, doInBackground stores the connected address in
 * email, and done shows it only after get() succeeds. Every other type, not only 2, calls Run and
 * then shuts the program down from done. That means shutting down the database, disposing the
 * window and exiting with status 0 when Run returned true, or 1 otherwise.
 */
package avp.fixity.ui;

import java.io.IOException;

import javax.swing.SwingWorker;

/*
 * Runs long work off the event thread: type 0 connects with the Google API,
 * type 2 is the command-line run of one project, which ends the program
 */
public class BackgroundWorker extends SwingWorker<Boolean, Void> {

    private Fixity fixity;
    private int type;
    private String name;
    // Address of the Google account connected by type 0
    private String email;

    public BackgroundWorker(Fixity fixity, int type, String name) throws IOException {
        this.fixity = fixity;
        this.type = type;
        this.name = name;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        if (this.type == 0) {
            this.email = this.fixity.appManager.connectGoogle();
            return true;
        }
        return this.fixity.appManager.Run(this.name, "CLI");
    }

    @Override
    protected void done() {
        if (this.type == 0) {
            this.fixity.jLabel2.setVisible(false);
            try {
                this.get();
                this.fixity.google_user.setText(this.email);
            } catch (Exception ex) {
                // get() wraps a failure from doInBackground in another exception, so the message
                // of its cause is shown whenever there is one.
                this.fixity.createJOptionPane(this.fixity.messages.google_api_connect_failed
                        + (ex.getCause() == null ? ex : ex.getCause()).getMessage(), "error", "Error");
            }
        } else {
            // the window classes keep the program alive, so the run ends it
            boolean ran = false;
            try {
                // A failed or interrupted run leaves ran false, which gives exit status 1.
                ran = this.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.fixity.appManager.shutdownDB();
            this.fixity.dispose();
            System.exit(ran ? 0 : 1);
        }
    }
}
