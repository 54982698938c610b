/*
 * Checks the crontab lines written for a project's schedule: saving daily, weekly and monthly
 * settings, disabling, renaming and deleting. Throughout, a line not written by Fixity stays
 * untouched at the top.
 */
package avp.fixity.ui;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScheduleTest extends FixityTestBase {

    /**
     * A foreign line that every crontab read back must still start with.
     */
    private static final String OTHER = "0 1 * * * echo not Fixity's";

    @Before
    public void otherLine() throws Exception {
        crontab(OTHER + "\n", "-");
    }

    /*
     * Sets the schedule on the main window, saves it and gives the crontab
     */
    private String save(final String kind, final int day, final boolean disabled) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() throws Exception {
                (kind.equals("weekly") ? fixity.weekly_schedule : kind.equals("monthly") ? fixity.monthly_schedule
                        : fixity.daily_schedule).doClick(0);
                // Weekly takes a weekday from a list indexed from zero, so day 3 selects index 2,
                // while daily and monthly use the spinner.
                if (kind.equals("weekly")) {
                    fixity.runOnWeekly.setSelectedIndex(day - 1);
                } else {
                    fixity.scheduler_runOn.setValue(day);
                }
                // 07:05 shows up as minute 5, hour 7 in the cron line.
                fixity.scheduler_runtime.setValue(new SimpleDateFormat("HH:mm").parse("07:05"));
                fixity.disableScheduleChkbox.setSelected(disabled);
                return null;
            }
        });
        this.clickMenu("Save Settings");
        assertTrue(answer().startsWith(this.fixity.messages.settings_saved));
        settle();
        String crontab = crontab(null, "-l");
        assertTrue(crontab.startsWith(OTHER + "\n"));
        return crontab;
    }

    @Test
    public void saveSettingsWritesTheScheduleIntoTheCrontab() throws Exception {
        this.start();
        File dir = new File(home, "scheduled");
        dir.mkdirs();
        this.project("It's 100%", dir.getPath());
        String line = this.save("daily", 1, false).split("\n")[1];
        assertTrue(line, line.startsWith("5 7 * * * "));
        // The title is single-quoted for the shell, with an apostrophe becoming '\''. The % is
        // escaped as \% because cron otherwise turns it into a newline.
        assertTrue(line.contains(" -jar '" + new File("target/classes").getAbsolutePath()
                + "' '-a=It'\\''s 100\\%' # Fixity project: It's 100\\%"));
        assertTrue(line.contains("DISPLAY=" + "'" + System.getenv("DISPLAY") + "'"));
        // Weekly day 3 fills the day-of-week field, and monthly day 15 fills the day-of-month
        // field.
        assertTrue(this.save("weekly", 3, false).contains("\n5 7 * * 3 "));
        assertTrue(this.save("monthly", 15, false).contains("\n5 7 15 * * DISPLAY"));
        // Disabling drops the project's line, leaving only the foreign one.
        assertEquals(OTHER + "\n", this.save("monthly", 15, true));
    }

    @Test
    public void renameReplacesTheLineAndDeleteRemovesIt() throws Exception {
        this.start();
        File dir = new File(home, "scheduled");
        dir.mkdirs();
        this.project("Alpha", dir.getPath());
        assertTrue(crontab(null, "-l").endsWith("'-a=Alpha' # Fixity project: Alpha\n"));
        onEdt(new Callable<Void>() {
            public Void call() {
                // Renaming leaves no line that mentions the old title and ends the crontab with
                // the new one.
                fixity.appManager.renameProject("Alpha", "Beta");
                return null;
            }
        });
        String crontab = crontab(null, "-l");
        assertFalse(crontab.contains("Alpha"));
        assertTrue(crontab.endsWith("'-a=Beta' # Fixity project: Beta\n"));
        this.clickMenu("Delete Project");
        // Answer 0 confirms the deletion, and the list emptying marks it done, after which the
        // crontab holds only the foreign line.
        answer(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return fixity.projectList.getModel().getSize() == 0;
            }
        });
        assertEquals(OTHER + "\n", crontab(null, "-l"));
    }
}
