/*
 * Share record read and written by property name; the no-argument constructor lets the database
 * create it.
 */
package com.prirovia.accountmanager.model;

/**
 * A user a business is shared with, stored under SharedUser/<projectId>/<userId>. isEnable is 1
 * while the share is enabled, 0 otherwise.
 */
public class SharedUser {

    private String id;
    /**
     * Defaults to 0, so a record built without setIsEnable counts as disabled.
     */
    private int isEnable;

    public SharedUser() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}
