/*
 * Serializable holder for one card account: bound phone number, card number, holder name, the
 * virtual, pre-deposit and campus-card sub-account numbers with their two amounts, and an
 * authorization status flag, each read through a getter. Its static block calls
 * ELibrary.getLibrary().i1 once, when the class is first loaded.
 */
package com.cylalix.hncampuscard.model;

import com.edog.ELibrary;

import java.io.Serializable;

public class AccountInfoResponse implements Serializable {
    static {
        ELibrary.getLibrary().i1("NDI4");
    }

	private String bindPhoneNo;// 手机号
	private String cardNo;// 账号
	private String holderName;
	private String payAccount;// 虚拟账号
	private String preAccount;// 预存账号
	/**
	 * Amounts are doubles, so arithmetic on them can show binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004; format before display.
	 */
	private double preAccountAmt;// 预存金额
	private String yktAccount;// 一卡通规范子账号
	private double yktAccountAmt;// 一卡通规范子账号金额
	/**
	 * Kept as a String; the values it can take are not defined in this class.
	 */
	private String cardStatFlag;//授权认证状态

	public String getBindPhoneNo() {
		return bindPhoneNo;
	}

	public void setBindPhoneNo(String bindPhoneNo) {
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
	}

	public String getPayAccount() {
		return payAccount;
	}

	public void setPayAccount(String payAccount) {
	}

	public String getPreAccount() {
		return preAccount;
	}

	public void setPreAccount(String preAccount) {
	}

	public double getPreAccountAmt() {
		return preAccountAmt;
	}

	public void setPreAccountAmt(double preAccountAmt) {
	}

	public String getYktAccount() {
		return yktAccount;
	}

	public void setYktAccount(String yktAccount) {
	}

	public double getYktAccountAmt() {
		return yktAccountAmt;
	}

	public void setYktAccountAmt(double yktAccountAmt) {
	}

	public String getCardStatFlag() {
		return cardStatFlag;
	}

	public void setCardStatFlag(String cardStatFlag) {
	}

}
