/*
 * Account record that the database maps through its getters and setters, plus a balance kept only
 * in memory. addAmount and reduceAmount change that balance and clear zeroes it, so a balance is
 * rebuilt by clearing and then applying each transaction again. Nothing here checks signs or
 * limits.
 */
package com.prirovia.accountmanager.model;

import java.io.Serializable;

/**
 * Serializable, so accounts travel in Intent extras and Bundles. amount is not stored by the app
 * on purpose: it is the balance the report presenters compute, and it goes along with the
 * account when the list is passed to the next screen.
 */
public class Account implements Serializable {

    private String account_id;
    private String account_name;
    private String project_id;
    private String description;
    private int account_type;
    private double amount;

    /**
     * No-argument constructor, so the database can create the object before setting its fields.
     */
    public Account() {
    }

    /**
     * account_id stays null and account_type 0 until they are set.
     */
    public Account(String account_name, String description, String project_id) {
        this.account_name = account_name;
        this.description = description;
        this.project_id = project_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void addAmount(double amount) {
        this.amount += amount;
    }

    /**
     * Example: amount 100, then reduceAmount(30) and addAmount(5), leaves 75; the balance may go
     * below zero.
     */
    public void reduceAmount(double amount) {
        this.amount -= amount;
    }

    /**
     * Resets the computed balance to 0.
     */
    public void clear() {
        this.amount = 0;
    }

    /**
     * The name is what the account spinners show.
     */
    @Override
    public String toString() {
        // Returns null while no name is set.
        return account_name;
    }
}
