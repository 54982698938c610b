/*
 * Writes an error message to the given log4j Logger only while the AppManager reports debugging,
 * checking on every call so a change takes effect at once.
 */
package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import org.apache.log4j.Logger;

/*
 * Writes errors to the log file while debugging is turned on
 */
public class Debugger {

    private Logger log;
    private AppManager appManager;

    public Debugger(Logger log, AppManager appManager) {
        this.log = log;
        this.appManager = appManager;
    }

    public void errorLog(String msg) {
        if (this.appManager.isDebugging()) {
            this.log.error(msg);
        }
    }
}
