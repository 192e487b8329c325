/*
 * Builds every server endpoint URL by appending a path to one base host, resolved once when the
 * class loads.
 */
package com.cylalix.hncampuscard.util;

import java.io.Serializable;

public class RequestURLs implements Serializable {
	// 系统属性 hncampuscard.api.host 可改指服务器地址（测试时指向本机）
	    public static final String URL_API_HOST = System.getProperty("hncampuscard.api.host", "http://203.0.113.75:8091/webServer/");
	//登录url
	public static final String loginUrl = URL_API_HOST + "cust/login";
	// 登出url
	public static final String logoutUrl = URL_API_HOST + "cust/logout";
	 //修改密码
	public static final String setPwdUrl = URL_API_HOST + "cust/setPwd";
	//忘记密码
	public static final String forgetPwdUrl = URL_API_HOST + "cust/forgetPwd";
	//充值
	public static final String chargeUrl = URL_API_HOST + "mall/index";
	//查询充值记录
	public static final String queryChargeRecodeUrl = URL_API_HOST + "deposit/queryRecode";
	//查询消费记录
	public static final String queryConsumeRecodeUrl = URL_API_HOST + "purchase/queryRecode";
	//挂失
	public static final String cardLossUrl = URL_API_HOST + "lost/doWork";
	
	// 获取账户基本信息
	public static final String getAccountInfoUrl = URL_API_HOST + "cust/getBaseInfo";
	

	
}
