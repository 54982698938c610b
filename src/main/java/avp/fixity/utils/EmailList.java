/*
 * Reuses the shared row list on jPanel1 without Browse buttons; addEntry() adds one empty row.
 */
package avp.fixity.utils;

import avp.fixity.ui.Fixity;

/*
 * The recipient e-mail rows of the main window, shown in jPanel1
 */
public class EmailList extends EntryList {

    public EmailList(Fixity fixity) {
        super(fixity, fixity.jPanel1, false);
    }

    public void addEntry() {
        this.addEntry("");
    }
}
