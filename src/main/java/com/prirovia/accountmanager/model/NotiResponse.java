/*
 * Gson fills success from the response JSON; it stays 0 when the field is missing.
 */
package com.prirovia.accountmanager.model;

/**
 * Answer to a push send request; success is the number of messages accepted.
 */
public class NotiResponse {

    private int success;

    public NotiResponse() {
    }

    public int getSuccess() {
        return success;
    }
}
