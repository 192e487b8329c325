/*
 * Serializable record of one top-up: time as a string, amount as a double and transaction name,
 * each read through a getter; the static block runs once on class load.
 */
package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class ChargeRecordListResponse implements Serializable{
    static {
        ELibrary.getLibrary().i1("NDI5");
    }

	private String payTime;
	private double payAmt;
	private String txnName;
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
    
    public void setTxnName(String txnName) {
    }
    public String getTxnName() {
        return txnName;
    }
    
}
