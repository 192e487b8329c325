/*
 * Holds the return code and message of a server response; both fields have only getters.
 */
package com.cylalix.hncampuscard.model;

import java.io.Serializable;

/**
 * 通用返回结果
 */
public class BaseResponse implements Serializable {

	private String retCode;
	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}
}
