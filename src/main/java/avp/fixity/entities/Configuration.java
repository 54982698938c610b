/*
 * Holds the application settings as one persisted row. AppManager loads it once at start-up with
 * getOneOrCreateOne and keeps that instance for the whole session. It saves the row back after
 * each change, so the paths, the debugging flag and the SMTP fields are always read from memory.
 * The SMTP fields fill the Email Settings dialog and are also used to send reports.
 */
package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * JPA entity stored through ConfigurationRepo: the one row of application settings, the History
 * and Reports paths, the debugging flag and the SMTP settings of the sender.
 */
@Entity
public class Configuration implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private String historyPath;
    private String reportsPath;
    /**
     * Flipped rather than set by AppManager.saveDebugging, which then relabels the menu item from
     * the saved value.
     */
    private boolean debugging = false;
    /**
     * This field, smtpEmail and smtpPort must all be non-blank for checkConfig to allow SMTP
     * sending; the password is never required.
     */
    private String smtpHost;
    private String smtpEmail;
    private String smtpPassword;
    /**
     * Kept as text because it goes straight into the mail.smtp.port property.
     */
    private String smtpPort;
    /**
     * One of "SSL", "TLS" or "None".
     */
    private String encryption = "SSL";

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistoryPath() {
        return historyPath;
    }

    public void setHistoryPath(String historyPath) {
        this.historyPath = historyPath;
    }

    public String getReportsPath() {
        return reportsPath;
    }

    public void setReportsPath(String reportsPath) {
        this.reportsPath = reportsPath;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public String getSmtpEmail() {
        return smtpEmail;
    }

    public void setSmtpEmail(String smtpEmail) {
        this.smtpEmail = smtpEmail;
    }

    public String getSmtpPassword() {
        return smtpPassword;
    }

    public void setSmtpPassword(String smtpPassword) {
        this.smtpPassword = smtpPassword;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
