/*
 * Top-level body for ApiService.sendNotification, combining the tray text and the data payload;
 * Gson writes each field under its own name.
 */
package com.prirovia.accountmanager.model;

/**
 * Body of a push send request. to is the target, e.g. "/topics/<projectId>".
 */
public class SingleDeviceNotification {

    /**
     * A device token or a topic path.
     */
    private String to;
    private Notification notification;
    private Data data;

    public SingleDeviceNotification() {
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
