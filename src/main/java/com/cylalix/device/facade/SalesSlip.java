/*
 * Holds the fields of one card transaction record as plain strings, with no parsing, validation or
 * formatting of any value. These include merchant, terminal, card, batch, voucher, amount and
 * related codes. The empty constructor leaves every field null. The two positional constructors
 * differ in one slot set: the 21-argument form fills data44, and the 22-argument form fills
 * bankCode and merchantCode instead. Every getter and setter reads or writes its field directly,
 * so a value set after construction simply replaces the constructor's.
 */
package com.cylalix.device.facade;

import com.edog.ELibrary;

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
	private String tradeAmount; // 交易金额
	private String icData55;
	private String barCode;
	/**
	 * Capitalised unlike the other fields, and the constructors and setQRCode assign it without
	 * "this." because their parameter is spelled qRCode, which Java treats as a different name.
	 */
	private String QRCode;
	private String currencyType;
	private String additionalData;
	private String bankCode;
	private String merchantCode;

	static {
		ELibrary.getLibrary().i1("Mzcy");
	}

	/**
	 * Leaves all 23 fields null; callers fill them through the setters.
	 */
	public SalesSlip() {
	}

	/**
	 * Takes 21 strings in this exact order and copies each into its field, with data44 seventh
	 * after creditCompanyCode. Every parameter is a String, so swapped arguments still compile and
	 * callers must match positions by hand.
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
		QRCode = qRCode;
		this.currencyType = currencyType;
		this.additionalData = additionalData;
	}

	/**
	 * Takes 22 strings, and positions seven and eight are bankCode and merchantCode where the
	 * other form has data44 alone. An argument list shaped for one form but passed to the other
	 * mislabels every later field. Overload choice rests on argument count: 21 picks the form
	 * above, 22 picks this one.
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

	/**
	 * Getters return the stored reference; Strings are immutable, so callers cannot alter the slip
	 * through them.
	 */
	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getOperatorNo() {
		return operatorNo;
	}

	public void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCreditCompanyCode() {
		return creditCompanyCode;
	}

	public void setCreditCompanyCode(String creditCompanyCode) {
		this.creditCompanyCode = creditCompanyCode;
	}

	/**
	 * Returns null for slips built with the 22-argument constructor unless setData44 was called,
	 * since that constructor never assigns data44.
	 */
	public String getData44() {
		return data44;
	}

	public void setData44(String data44) {
		this.data44 = data44;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getCardValidThru() {
		return cardValidThru;
	}

	public void setCardValidThru(String cardValidThru) {
		this.cardValidThru = cardValidThru;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public String getAuthorizeNo() {
		return authorizeNo;
	}

	public void setAuthorizeNo(String authorizeNo) {
		this.authorizeNo = authorizeNo;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setReferenceNo(String referenceNo) {
		this.referenceNo = referenceNo;
	}

	/**
	 * The amount stays text exactly as given; nothing here converts it to a number or applies
	 * currency scaling.
	 */
	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getIcData55() {
		return icData55;
	}

	public void setIcData55(String icData55) {
		this.icData55 = icData55;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getQRCode() {
		return QRCode;
	}

	public void setQRCode(String qRCode) {
		QRCode = qRCode;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getAdditionalData() {
		return additionalData;
	}

	public void setAdditionalData(String additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * Returns null for slips built with the 21-argument or empty constructor unless setBankCode
	 * was called.
	 */
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * Filled only by the 22-argument constructor or setMerchantCode; otherwise null.
	 */
	public String getMerchantCode() {
		return merchantCode;
	}

	/**
	 * Like every setter here it overwrites without checks, and passing null clears the value.
	 */
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

}
