/*
 * Records one directory row of a project for one version, so each version keeps its own copy of
 * the directory list. AppManager copies the rows forward in saveVersion and reads the current
 * version's rows sorted by pathID.
 */
package avp.fixity.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * JPA entity stored through ProjectPathRepo: one directory of a project in one of its versions.
 * pathID names the directory's row on the main window.
 */
@Entity
public class ProjectPath implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;
    private Long projectID;
    private Long versionID;
    /**
     * Numeric text starting at "1", giving the row's position; getProjectPaths sorts with
     * Integer.valueOf, so a non-numeric value makes that sort throw.
     */
    private String pathID;
    @Column(length = 4000)
    private String path;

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

    public String getPathID() {
        return pathID;
    }

    public void setPathID(String pathID) {
        this.pathID = pathID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
