package com.prirovia.accountmanager.model;

/**
 * Body of the export request: the accounts and the transactions, each a JSON array as Gson
 * writes the models.
 */
public class TransactionDownloadBody {

    private String accounts;
    private String transactions;

    public TransactionDownloadBody() {
    }

    public TransactionDownloadBody(String accounts, String transactions) {
        this.accounts = accounts;
        this.transactions = transactions;
    }

    public String getAccounts() {
        return accounts;
    }

    public void setAccounts(String accounts) {
        this.accounts = accounts;
    }

    public String getTransactions() {
        return transactions;
    }

    public void setTransactions(String transactions) {
        this.transactions = transactions;
    }
}
