package com.prirovia.accountmanager.model;

/**
 * Body of a push send request. to is the target, e.g. "/topics/<projectId>".
 */
public class SingleDeviceNotification {

    private String to;
    private Notification notification;
    private Data data;

    public SingleDeviceNotification() {
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
