/*
 * Maps one fixity project to a JPA entity: its schedule, checksum algorithm, e-mail settings and
 * bookkeeping from its last run. The field defaults apply to a new object before it is saved.
 * Because @Id sits on a field, the provider reads and writes the fields directly. The getters and
 * setters only copy values in and out, without checks.
 */
package avp.fixity.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Project implements Serializable {

    /**
     * Fixed serial version for Serializable; changing it stops Project objects serialized earlier
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null on a new object; the provider assigns it with its AUTO strategy once the entity is
     * persisted and committed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    /**
     * Mapped as a plain id value, not a relation, so JPA loads and cascades nothing through it;
     * callers keep it in step themselves.
     */
    private Long versionCurrentID;
    /**
     * Int flag that starts at 0 for a new project; the setter accepts any int.
     */
    private int projectRanBefore = 0;
    private String title;
    private int durationType = 1;
    /**
     * Times and days are kept as strings, e.g. "00:00" and "1", so no format or range is enforced
     * here.
     */
    private String runTime = "00:00";
    private String runDayOrMonth = "1";
    /**
     * Defaults to "sha256" and is stored as free text; nothing here checks it against the
     * available algorithms.
     */
    private String selectedAlgo = "sha256";
    private String filters;
    
    private int runWhenOnBattery = 1;
    private int ifMissedRunUponRestart = 1;
    private boolean ignoreHiddenFiles = false;
    private int emailOnlyUponWarning = 1;
    private String extraConf;
    @Lob
    private String lastDifPaths;
    @Lob
    private String emailAddress;
    private String lastRan;
    /**
     * TemporalType.DATE keeps only the calendar date. After ProjectRepo.save refreshes the object,
     * a value taken at 14:35 comes back as 00:00 of the same day.
     */
    @Temporal(TemporalType.DATE)
    private Date createdAt = new Date();
    @Temporal(TemporalType.DATE)
    private Date updatedAt = new Date();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getVersionCurrentID() {
        return versionCurrentID;
    }

    public void setVersionCurrentID(Long versionCurrentID) {
        this.versionCurrentID = versionCurrentID;
    }

    public int getProjectRanBefore() {
        return projectRanBefore;
    }

    public void setProjectRanBefore(int projectRanBefore) {
        this.projectRanBefore = projectRanBefore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDurationType() {
        return durationType;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getRunDayOrMonth() {
        return runDayOrMonth;
    }

    public void setRunDayOrMonth(String runDayOrMonth) {
        this.runDayOrMonth = runDayOrMonth;
    }

    public String getSelectedAlgo() {
        return selectedAlgo;
    }

    public void setSelectedAlgo(String selectedAlgo) {
        this.selectedAlgo = selectedAlgo;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public int getRunWhenOnBattery() {
        return runWhenOnBattery;
    }
    
    public void setRunWhenOnBattery(int runWhenOnBattery) {
        this.runWhenOnBattery = runWhenOnBattery;
    }
    
    public int getIfMissedRunUponRestart() {
        return ifMissedRunUponRestart;
    }

    public void setIfMissedRunUponRestart(int ifMissedRunUponRestart) {
        this.ifMissedRunUponRestart = ifMissedRunUponRestart;
    }

    public boolean getIgnoreHiddenFiles() {
        return ignoreHiddenFiles;
    }

    public void setIgnoreHiddenFiles(boolean ignoreHiddenFiles) {
        this.ignoreHiddenFiles = ignoreHiddenFiles;
    }

    public int getEmailOnlyUponWarning() {
        return emailOnlyUponWarning;
    }

    public void setEmailOnlyUponWarning(int emailOnlyUponWarning) {
        this.emailOnlyUponWarning = emailOnlyUponWarning;
    }

    public String getExtraConf() {
        return extraConf;
    }

    public void setExtraConf(String extraConf) {
        this.extraConf = extraConf;
    }

    public String getLastDifPaths() {
        return lastDifPaths;
    }

    public void setLastDifPaths(String lastDifPaths) {
        this.lastDifPaths = lastDifPaths;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getLastRan() {
        return lastRan;
    }

    public void setLastRan(String lastRan) {
        this.lastRan = lastRan;
    }
    /**
     * Declared after the accessors but mapped like every other field; with field access, its place
     * in the class does not matter.
     */
    private boolean disableSchedule = false;

    public boolean isDisableSchedule() {
        return disableSchedule;
    }

    public void setDisableSchedule(boolean disableSchedule) {
        this.disableSchedule = disableSchedule;
    }
}
