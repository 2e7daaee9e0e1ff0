/*
 * Serializable project record that the database maps by property name, and that screens hand to
 * each other in Bundle extras.
 */
package com.prirovia.accountmanager.model;

import java.io.Serializable;

/**
 * A business. uid is the owner's auth uid; the own-project list is queried by it.
 */
public class Project implements Serializable {

    /**
     * The database key, kept on the object so a screen that receives the project can build paths
     * from it, e.g. the project id extra passed to the shared-users screen.
     */
    private String id;
    private String project_name;
    private String project_description;
    private String project_location;
    private String uid;

    /**
     * No-argument constructor, so the database can create the object before setting its fields.
     */
    public Project() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_description() {
        return project_description;
    }

    public void setProject_description(String project_description) {
        this.project_description = project_description;
    }

    public String getProject_location() {
        return project_location;
    }

    public void setProject_location(String project_location) {
        this.project_location = project_location;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
