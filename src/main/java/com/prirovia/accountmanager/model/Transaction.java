/*
 * Serializable, so a transaction can travel in Intent extras; every field has a getter and setter
 * so the database can map it by name.
 */
package com.prirovia.accountmanager.model;

import java.io.Serializable;

/**
 * Money moving from one account to another. from and to hold account ids, date_time is in epoch
 * milliseconds.
 */
public class Transaction implements Serializable {

    private String id;
    private String from;
    private String to;
    private String purpose;
    private String voucher_no;
    /**
     * Links the transaction to its project.
     */
    private String project_id;
    private String userId;
    /**
     * The amount carries no direction of its own; the direction comes from from and to alone.
     */
    private double amount;
    /**
     * 0 until set, which reads as the start of the epoch.
     */
    private long date_time;

    /**
     * No-argument constructor, so the database can create the object before setting its fields.
     */
    public Transaction() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVoucher_no() {
        return voucher_no;
    }

    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }
}
