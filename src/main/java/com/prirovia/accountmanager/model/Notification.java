/*
 * Payload filled only through setters and turned into JSON by Gson; unset fields stay null, and
 * Gson leaves null fields out by default.
 */
package com.prirovia.accountmanager.model;

/**
 * The notification payload of a push message: the text shown in the system tray.
 */
public class Notification {

    private String title;
    private String body;
    private String sound;

    public Notification() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
