/*
 * Chat message record read and written by property name. The no-argument constructor is for the
 * database; the three-argument one is for a message typed on this device.
 */
package com.prirovia.accountmanager.model;

/**
 * One chat message. name and image are the sender's name and photo uri.
 */
public class Chat {

    private String name;
    private String image;
    private String message;
    /**
     * Epoch milliseconds from the sending device's clock, so the age shown depends on that clock.
     */
    private long time;

    public Chat() {
    }

    /**
     * Stamps the message with the current time, which the chat list shows as its age.
     */
    public Chat(String name, String image, String message) {
        this.name = name;
        this.image = image;
        this.message = message;
        this.time = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
