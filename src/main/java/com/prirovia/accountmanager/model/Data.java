/*
 * Serialised field by field into the data section of a push request; there are only setters, so
 * this class never reads the values back.
 */
package com.prirovia.accountmanager.model;

/**
 * The data payload of a push message. The receiving side reads the keys "uid", "projectId" and
 * "type", so the field names must stay as they are.
 */
public class Data {

    private String uid;
    private String projectId;
    /**
     * Stays null after either constructor until setType is called.
     */
    private String type;

    public Data() {
    }

    /**
     * uid is the sender's, so the sender's own devices can skip the message.
     */
    public Data(String uid, String projectId) {
        this.uid = uid;
        this.projectId = projectId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
