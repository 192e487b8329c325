/*
 * Serializable record of one card payment: place, time string, amount and the resulting balance,
 * each read through a getter; the static block runs once on class load.
 */
package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class ConsumeRecordListResponse implements Serializable{
    static {
        ELibrary.getLibrary().i1("NDMy");
    }

	private String payAddr;
	private String payTime;
	/**
	 * payAmt and balance are doubles, so format them before display; 0.1 + 0.2, for example,
	 * prints 0.30000000000000004.
	 */
	private double payAmt;
	private double balance;

    public String getPayAddr() {
        return payAddr;
    }

    public void setPayAddr(String payAddr) {
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
    }

    public double getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(double payAmt) {
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
    }
}
