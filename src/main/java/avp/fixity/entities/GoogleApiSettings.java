/*
 * Keeps the connected Google account and the choice of sender as one persisted row. When
 * sendByGoogle is set, checkConfig and the sending of reports skip the SMTP settings and use the
 * Gmail API as this account.
 */
package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * JPA entity stored through GoogleApiSettingsRepo: the Google account connected for sending
 * e-mail and whether reports are sent through the Google API instead of SMTP.
 */
@Entity
public class GoogleApiSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * Null when no account is connected; the dialog shows that as "--", and saveGoogleSettings
     * maps "--" back to null.
     */
    private String email;
    private boolean sendByGoogle = false;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSendByGoogle() {
        return sendByGoogle;
    }

    public void setSendByGoogle(boolean sendByGoogle) {
        this.sendByGoogle = sendByGoogle;
    }
}
