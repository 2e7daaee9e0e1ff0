/*
 * Gson writes each string as a quoted JSON string, so each array is sent as an escaped string
 * inside the body rather than as a nested array.
 */
package com.prirovia.accountmanager.model;

/**
 * Body of the export request: the accounts and the transactions, each a JSON array as Gson
 * writes the models.
 */
public class TransactionDownloadBody {

    private String accounts;
    private String transactions;

    public TransactionDownloadBody(String accounts, String transactions) {
        this.accounts = accounts;
        this.transactions = transactions;
    }
}
