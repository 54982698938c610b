/*
 * Stores one file's checksum as found by a run, tied to the version that run created. AppManager
 * writes one row per scanned file in saveVersion and rebuilds the path-to-checksum map from these
 * rows when the next run compares.
 */
package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * JPA entity stored through VersionDetailsRepo: one file of a project's run, its path and its
 * checksum.
 */
@Entity
public class VersionDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private Long projectID;
    private Long versionID;
    @Column(length = 4000)
    private String path;
    /**
     * Lowercase hex from AppManager.checksum, 32 characters for MD5 and 64 for SHA-256; compare
     * treats equal strings as unchanged content.
     */
    private String checksum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectID() {
        return projectID;
    }

    public void setProjectID(Long projectID) {
        this.projectID = projectID;
    }

    public Long getVersionID() {
        return versionID;
    }

    public void setVersionID(Long versionID) {
        this.versionID = versionID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
