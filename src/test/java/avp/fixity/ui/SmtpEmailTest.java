/*
 * Tests the SMTP e-mail settings and report mailing against an in-memory GreenMail server started
 * fresh for each test on a free local port. The first test checks credentials against the right
 * port and a wrong one, then saves, reopens and resets the dialog. The second mails a run's report
 * to two recipients, and afterwards mails only when a run finds something other than confirmed
 * files.
 */
package avp.fixity.ui;

import avp.fixity.repositories.ConfigurationRepo;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SmtpEmailTest extends FixityTestBase {

    private GreenMail greenMail;
    private int port;

    @Before
    public void startMailServer() throws Exception {
        // Binding to port 0 lets the system pick a free port, and the socket is closed so
        // GreenMail can take that port.
        ServerSocket socket = new ServerSocket(0);
        this.port = socket.getLocalPort();
        socket.close();
        this.greenMail = new GreenMail(new ServerSetup(this.port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The login and password match what smtp() types into the dialog.
        this.greenMail.setUser("sender@example.com", "sender@example.com", "secret");
        this.greenMail.start();
    }

    @After
    public void stopMailServer() {
        this.greenMail.stop();
    }

    /*
     * Fills the SMTP tab of the open Email Settings dialog
     */
    private void smtp(final String port) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                // doClick(0) presses the button with no visible delay, and all fields are set on
                // the event thread.
                fixity.none_encrypt.doClick(0);
                fixity.smtp_host.setText("127.0.0.1");
                fixity.smtp_email.setText("sender@example.com");
                fixity.smtp_pass.setText("secret");
                fixity.smtp_port.setText(port);
                return null;
            }
        });
    }

    @Test
    public void emailSettingsCheckCredentialsAndAreStored() throws Exception {
        this.start();
        this.clickMenu("Email Settings");
        JDialog settings = waitDialog("Configure Sender Email");
        this.smtp(String.valueOf(this.port));
        clickButton(settings, "Check Credentials");
        // A good check sends one test mail, addressed to the sender's own address.
        assertEquals(this.fixity.messages.got_testing_email, answer());
        MimeMessage[] received = this.greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("sender@example.com", received[0].getAllRecipients()[0].toString());
        // The mail server is not on port + 1, so the check must fail with the error message.
        this.smtp(String.valueOf(this.port + 1));
        clickButton(settings, "Check Credentials");
        assertEquals(this.fixity.messages.testing_email_error, answer());
        this.smtp(String.valueOf(this.port));
        clickButton(settings, "Save & Close");
        assertEquals(this.fixity.messages.email_save_success, answer());
        // The None radio button is stored as the text None.
        assertEquals("None", new ConfigurationRepo().getOneOrCreateOne().getEncryption());
        this.clickMenu("Email Settings");
        settings = waitDialog("Configure Sender Email");
        assertEquals(String.valueOf(this.port), this.fixity.smtp_port.getText());
        assertTrue(this.fixity.none_encrypt.isSelected());
        // Reset empties every text field of the dialog.
        clickButton(settings, "Reset");
        settle();
        for (JTextField field : all(settings, JTextField.class)) {
            assertEquals("", field.getText());
        }
        clickButton(settings, "Close Without Saving");
    }

    @Test
    public void theReportIsMailedToEveryRecipientUponWarningOnly() throws Exception {
        this.start();
        File dir = new File(home, "mailed");
        File file = write(dir, "a.txt", "a");
        this.project("Alpha", dir.getPath());
        this.smtp(String.valueOf(this.port));
        onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                fixity.appManager.saveEmailSettings();
                // The first, existing entry and one added entry give two recipients.
                fixity.email.getList().get(0).setTextField("ann@example.com");
                fixity.email.addEntry("bob@example.com");
                fixity.emailUponWarning.setSelected(true);
                fixity.appManager.saveProject("Alpha", true);
                return null;
            }
        });
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        MimeMessage[] received = this.greenMail.getReceivedMessages();
        // GreenMail stores a copy for each recipient, hence two messages for one report.
        assertEquals(2, received.length);
        assertEquals("Fixity Report: Alpha", received[0].getSubject());
        String body = GreenMailUtil.getWholeMessage(received[0]);
        assertTrue(body.contains("New\t1\r\n"));
        // The body names the report file, whose name begins with the project title.
        assertTrue(body.contains("Alpha_report_"));
        // all confirmed: no mail; a changed file: a mail
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        assertEquals(2, this.greenMail.getReceivedMessages().length);
        write(dir, file.getName(), "b");
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        // The changed file triggers the warning, so each recipient gets one more: 2 + 2 = 4.
        assertEquals(4, this.greenMail.getReceivedMessages().length);
    }
}
