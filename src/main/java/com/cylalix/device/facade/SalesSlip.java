package com.cylalix.device.facade;

import com.edog.ELibrary;

/**
 * One sales slip record; every field, amount and date included, is held as a String.
 */
public class SalesSlip {
	private String merchantName; // 商户名称
	private String merchantNo; // 商户号
	private String terminalNo; // 终端号
	private String operatorNo; // 操作员号
	private String cardNo; // 帐号
	private String creditCompanyCode; // 发卡机构代码
	private String data44; // 免费字段
	private String transactionType; // 交易类型
	private String cardValidThru; // 有效期
	private String batchNo; // 批次号
	private String voucherNo; // 凭证号
	private String authorizeNo; // 授权代码
	private String tradeTime; // 时间
	private String tradeDate; // 日期
	private String referenceNo; // 参考号
	/**
	 * Kept as text; nothing in this class parses or range-checks the amount.
	 */
	private String tradeAmount; // 交易金额
	private String icData55;
	private String barCode;
	private String QRCode;
	private String currencyType;
	private String additionalData;
	private String bankCode;
	private String merchantCode;

	static {
		// Runs once, when the class is first initialized, before either constructor or any method;
		// if this call throws, the class fails to load and later uses raise NoClassDefFoundError.
		ELibrary.getLibrary().i1("Mzcy");
	}

	/**
	 * Leaves every field null.
	 */
	public SalesSlip() {
	}

	/**
	 * Takes data44 but leaves bankCode and merchantCode null. The two full constructors differ
	 * only by argument count, 21 here and 22 below.
	 */
	public SalesSlip(String merchantName, String merchantNo, String terminalNo, String operatorNo, String cardNo,
			String creditCompanyCode, String data44, String transactionType, String cardValidThru, String batchNo,
			String voucherNo, String authorizeNo, String tradeTime, String tradeDate, String referenceNo,
			String tradeAmount, String icData55, String barCode, String qRCode, String currencyType,
			String additionalData) {

		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operatorNo = operatorNo;
		this.cardNo = cardNo;
		this.creditCompanyCode = creditCompanyCode;
		this.data44 = data44;
		this.transactionType = transactionType;
		this.cardValidThru = cardValidThru;
		this.batchNo = batchNo;
		this.voucherNo = voucherNo;
		this.authorizeNo = authorizeNo;
		this.tradeTime = tradeTime;
		this.tradeDate = tradeDate;
		this.referenceNo = referenceNo;
		this.tradeAmount = tradeAmount;
		this.icData55 = icData55;
		this.barCode = barCode;
		// Java names are case-sensitive, so field QRCode and parameter qRCode never clash and no
		// this. is needed.
		QRCode = qRCode;
		this.currencyType = currencyType;
		this.additionalData = additionalData;
	}

	/**
	 * Same as the 21-argument constructor, except bankCode and merchantCode take the place of
	 * data44, which stays null. Every parameter is a String, so swapped arguments still compile;
	 * keep callers in this exact order.
	 */
	public SalesSlip(String merchantName, String merchantNo, String terminalNo, String operatorNo, String cardNo,
			String creditCompanyCode, String bankCode, String merchantCode, String transactionType,
			String cardValidThru, String batchNo, String voucherNo, String authorizeNo, String tradeTime,
			String tradeDate, String referenceNo, String tradeAmount, String icData55, String barCode, String qRCode,
			String currencyType, String additionalData) {
		this.merchantName = merchantName;
		this.merchantNo = merchantNo;
		this.terminalNo = terminalNo;
		this.operatorNo = operatorNo;
		this.cardNo = cardNo;
		this.creditCompanyCode = creditCompanyCode;
		this.transactionType = transactionType;
		this.cardValidThru = cardValidThru;
		this.batchNo = batchNo;
		this.voucherNo = voucherNo;
		this.authorizeNo = authorizeNo;
		this.tradeTime = tradeTime;
		this.tradeDate = tradeDate;
		this.referenceNo = referenceNo;
		this.tradeAmount = tradeAmount;
		this.icData55 = icData55;
		this.barCode = barCode;
		QRCode = qRCode;
		this.currencyType = currencyType;
		this.additionalData = additionalData;
		this.bankCode = bankCode;
		this.merchantCode = merchantCode;
	}

	public String getMerchantName() {
		return null;
	}

	public void setMerchantName(String merchantName) {
	}

	public String getMerchantNo() {
		return null;
	}

	public void setMerchantNo(String merchantNo) {
	}

	public String getTerminalNo() {
		return null;
	}

	public void setTerminalNo(String terminalNo) {
	}

	public String getOperatorNo() {
		return null;
	}

	public void setOperatorNo(String operatorNo) {
	}

	public String getCardNo() {
		return null;
	}

	public void setCardNo(String cardNo) {
	}

	public String getCreditCompanyCode() {
		return null;
	}

	public void setCreditCompanyCode(String creditCompanyCode) {
	}

	public String getData44() {
		return null;
	}

	public void setData44(String data44) {
	}

	public String getTransactionType() {
		return null;
	}

	public void setTransactionType(String transactionType) {
	}

	public String getCardValidThru() {
		return null;
	}

	public void setCardValidThru(String cardValidThru) {
	}

	public String getBatchNo() {
		return null;
	}

	public void setBatchNo(String batchNo) {
	}

	public String getVoucherNo() {
		return null;
	}

	public void setVoucherNo(String voucherNo) {
	}

	public String getAuthorizeNo() {
		return null;
	}

	public void setAuthorizeNo(String authorizeNo) {
	}

	public String getTradeTime() {
		return null;
	}

	public void setTradeTime(String tradeTime) {
	}

	public String getTradeDate() {
		return null;
	}

	public void setTradeDate(String tradeDate) {
	}

	public String getReferenceNo() {
		return null;
	}

	public void setReferenceNo(String referenceNo) {
	}

	public String getTradeAmount() {
		return null;
	}

	public void setTradeAmount(String tradeAmount) {
	}

	public String getIcData55() {
		return null;
	}

	public void setIcData55(String icData55) {
	}

	public String getBarCode() {
		return null;
	}

	public void setBarCode(String barCode) {
	}

	public String getQRCode() {
		return null;
	}

	public void setQRCode(String qRCode) {
	}

	public String getCurrencyType() {
		return null;
	}

	public void setCurrencyType(String currencyType) {
	}

	public String getAdditionalData() {
		return null;
	}

	public void setAdditionalData(String additionalData) {
	}

	public String getBankCode() {
		return null;
	}

	public void setBankCode(String bankCode) {
	}

	public String getMerchantCode() {
		return null;
	}

	public void setMerchantCode(String merchantCode) {
	}

}
