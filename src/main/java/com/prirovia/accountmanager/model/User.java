/*
 * Profile record that the database maps by property name; every field is a string and stays null
 * until set.
 */
package com.prirovia.accountmanager.model;

/**
 * The record under Users/<uid>. token is written there by the instance id service; it is a
 * property here so that writing a whole User keeps it.
 */
public class User {

    /**
     * Repeats the record's key, so a loaded User knows its own path.
     */
    private String uid;
    private String name;
    private String email;
    /**
     * A uri kept as text; MyStorageRef places profile photos under Users.
     */
    private String photoUri;
    private String contact;
    private String companyName;
    private String companyDesc;
    private String token;

    /**
     * No-argument constructor, so the database can create the object before setting its fields.
     */
    public User() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
