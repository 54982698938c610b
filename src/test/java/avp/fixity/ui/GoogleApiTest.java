/*
 * Exercises the Google API e-mail path against a local HTTP server process started from the stubs
 * folder. Before each test a free port is chosen, a client_secret.json and the
 * fixity.gmail.rootUrl property are pointed at it, the server is started, and System.out is copied
 * into printed. connect finds the sign-in address the program prints, opens it as a browser would,
 * and waits until the window shows the signed-in account. The server writes each sent message as a
 * file in outbox, which sent counts.
 */
package avp.fixity.ui;

import avp.fixity.repositories.GoogleApiSettingsRepo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import org.apache.commons.io.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/*
 * Against the Google stand-in in stubs/, started on a free loopback port
 */
public class GoogleApiTest extends FixityTestBase {

    /**
     * The server process; restartStandIn replaces it and stopStandIn destroys it after each test.
     */
    private Process standIn;
    private int port;
    private File outbox;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Captured when the test instance is built, before startStandIn replaces System.out, so it is
     * the stream to copy to and to restore.
     */
    private PrintStream out = System.out;

    @Before
    public void startStandIn() throws Exception {
        // Binding port 0 gets a free port from the system; the socket is then closed so the server
        // can take that port.
        ServerSocket socket = new ServerSocket(0);
        this.port = socket.getLocalPort();
        socket.close();
        this.outbox = new File(home, "outbox");
        FileUtils.deleteDirectory(this.outbox);
        // The auth and token addresses name the chosen port, so the sign-in flow only talks to the
        // local server.
        write(new File(home, "Fixity"), "client_secret.json", "{\"installed\":{\"client_id\":\"fixity-test\","
                + "\"client_secret\":\"test-secret\",\"auth_uri\":\"http://localhost:" + this.port + "/o/oauth2/auth\","
                + "\"token_uri\":\"http://localhost:" + this.port + "/token\",\"redirect_uris\":[\"http://localhost\"]}}");
        System.setProperty("fixity.gmail.rootUrl", "http://127.0.0.1:" + this.port + "/");
        this.restartStandIn();
        // the sign-in address is printed for the user to open
        System.setOut(new PrintStream(new OutputStream() {
            // Each byte goes both into printed and to the original stream, so the output still
            // shows in the console.
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
    }

    private void restartStandIn() throws Exception {
        if (this.standIn != null) {
            this.standIn.destroy();
            // Waiting for the old process to end frees the port before the new process binds it.
            this.standIn.waitFor();
        }
        // Launched from source with the port, the account it signs in as, the folder for sent mail
        // and the client file.
        this.standIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/GoogleStandIn.java", String.valueOf(this.port), "tester@example.com", this.outbox.getPath(),
                new File(home, "Fixity/client_secret.json").getPath()).redirectErrorStream(true).start();
        // Reading the first line of output makes the test wait until the server has started and
        // printed its ready line.
        assertTrue(new BufferedReader(new InputStreamReader(this.standIn.getInputStream())).readLine().startsWith("Google stand-in"));
    }

    @After
    public void stopStandIn() {
        System.setOut(this.out);
        this.standIn.destroy();
    }

    /*
     * Connect With Google API, signing in at the address the program prints
     */
    private JDialog connect() throws Exception {
        this.start();
        this.clickMenu("Email Settings");
        JDialog settings = waitDialog("Configure Sender Email");
        clickButton(settings, "Connect With Google API");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return printed.toString().contains("/o/oauth2/auth?");
            }
        });
        // The printed address is taken up to the first whitespace.
        Matcher address = Pattern.compile("http://\\S+/o/oauth2/auth\\?\\S+").matcher(this.printed.toString());
        assertTrue(address.find());
        HttpURLConnection browser = (HttpURLConnection) new URL(address.group()).openConnection();
        // Fetching the address does what the user's browser would; a 200 means the server took the
        // sign-in.
        assertEquals(200, browser.getResponseCode());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Done once google_user shows the account and jLabel2 is hidden.
                return fixity.google_user.getText().equals("tester@example.com") && !fixity.jLabel2.isVisible();
            }
        });
        return settings;
    }

    private int sent() {
        // Each sent message is one file, and a missing folder means nothing was sent.
        return this.outbox.exists() ? this.outbox.list().length : 0;
    }

    @Test
    public void connectSendTestEmailAndMailTheReportThroughTheApi() throws Exception {
        JDialog settings = this.connect();
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.sendByGoogle.setSelected(true);
                return null;
            }
        });
        clickButton(settings, "Send Test Email");
        assertEquals(this.fixity.messages.got_testing_email, answer());
        assertEquals(1, this.sent());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the settings row can be read, before checking the account and the
                // send-by-Google flag stored with it.
                return new GoogleApiSettingsRepo().getOneOrCreateOne() != null;
            }
        });
        assertEquals("tester@example.com", new GoogleApiSettingsRepo().getOneOrCreateOne().getEmail());
        assertTrue(new GoogleApiSettingsRepo().getOneOrCreateOne().isSendByGoogle());
        // With the Google settings stored, checkConfig is expected to return 0.
        assertEquals(0, this.fixity.appManager.checkConfig());
        File dir = new File(home, "google");
        write(dir, "a.txt", "a");
        this.project("Alpha", dir.getPath());
        onEdt(new Callable<Void>() {
            public Void call() {
                fixity.email.getList().get(0).setTextField("ann@example.com");
                fixity.appManager.saveProject("Alpha", true);
                return null;
            }
        });
        assertTrue(this.fixity.appManager.Run("Alpha", "CLI"));
        // The report run sends the second message, and its subject names the project.
        assertEquals(2, this.sent());
        assertTrue(newest("outbox", "").contains("Subject: Fixity Report: Alpha"));
    }

    @Test
    public void aRefusedTokenOrAMissingClientFails() throws Exception {
        JDialog settings = this.connect();
        // the stand-in forgets its tokens when it restarts
        this.restartStandIn();
        clickButton(settings, "Send Test Email");
        // The token is refused, so the test mail fails and nothing reaches the outbox.
        assertEquals(this.fixity.messages.google_api_test_failed, answer());
        assertEquals(0, this.sent());
        assertTrue(new File(home, "Fixity/client_secret.json").delete());
        clickButton(settings, "Connect With Google API");
        // Without the client file, connecting fails at once, with a message that begins with
        // google_api_connect_failed.
        assertTrue(answer().startsWith(this.fixity.messages.google_api_connect_failed));
    }
}
