/*
 * Running total for one day: it starts at 0, money in is added and money out is subtracted.
 */
package com.prirovia.accountmanager.model;

/**
 * The net movement of one account on one day. dateStr is the day as Util.getStringDate writes it.
 */
public class CashFlow {

    private String dateStr;
    private double amount;

    public CashFlow(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Example: addAmount(50) followed by reduceAmount(80) leaves -30.
     */
    public void addAmount(double amount) {
        this.amount += amount;
    }

    public void reduceAmount(double amount) {
        this.amount -= amount;
    }
}
