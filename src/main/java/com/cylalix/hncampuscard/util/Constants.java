/*
 * Collects app-wide constants: message codes, a notification id, preference and scene keys,
 * external-storage paths, and the server result codes in the nested Code class. The non-final
 * String and double fields are named for an auth token, card, accounts, balances and holder name.
 * They start empty or at zero and are shared static state, so every class in the process sees the
 * last value written.
 */
package com.cylalix.hncampuscard.util;

import android.os.Environment;

public class Constants {
	// 定位成功
	public static final int LOACTION_OK = 0;
	public static final int UPDATE_EXISTS_CITY = 2;
	public static final int GET_WEATHER_SCUESS = 4;
	public static final int GET_WEATHER_FAIL = 5;
	
	
	
	/**
	 * 通知栏ID
	 */
	public static final int NOTIFY_ID = 291;
	public static String X_Auth_Token = "";

	public static String bindPhoneNo = "";
	public static String cardNo = "";  //卡号
	public static String payAccount = "";  //账户
	public static String cardStatFlag = "";  //状态
	public static String preAccount = "";  //卡预付款余额账号
	public static double preAccountAmt = 0.00; //卡预付款余额
	
	public static String yktAccount = ""; //一卡通余额账号
	public static double yktAccountAmt = 0.00; //一卡通余额
	public static String holderName = ""; //持卡人姓名

	/**
	 * Same string as SharedUtils.USER_ACCOUNT_KEY, so both name one preference entry.
	 */
	public static final String user_account_key = "user_account_key";

	public static final int SCENES_ID = 19000;

	/**
	 * Resolved once when the class loads; with external storage at /sdcard this is /sdcard/leadon,
	 * and DATABASE_DIR_PATH becomes /sdcard/leadon/databases. The picture and update directories
	 * end in "/", so a file name can be appended directly.
	 */
	private static final String APP_SDCARD_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath()+"/leadon";
	public static final String DATABASE_DIR_PATH = APP_SDCARD_PATH+"/databases";
	public static final String VIDEO_FILE_PATH = APP_SDCARD_PATH+"/singleframe.h264";
	public static final String VIDEO_CAPTRUE_DIR_PATH = APP_SDCARD_PATH+"/pictrue/";
	public static final String UPDATE_APK_DIR_PATH = APP_SDCARD_PATH+"/update/";
	public static final String COMMAND_TEXT_FILE_PATH = APP_SDCARD_PATH+"/command.txt";
	/**
	 * Result codes are Strings, so compare them with equals rather than ==.
	 */
	public class Code {
		// 请求状态码
		public static final String RESULT_OK = "0000";// 正确请求返回
		public static final String RESULT_1001 = "1001";// 注册--用户已注册
		public static final String RESULT_1000 = "1000";// 登陆--用户不存在
		public static final String RESULT_2001 = "2001";// 登陆--密码错误
		public static final String RESULT_2002 = "2002";// 登陆--X-Auth-Token失效error
		public static final String RESULT_2003 = "2003";// 登陆--用户已经登录
		public static final String RESULT_3002 = "3002";// 修改密码--原密码不对
		public static final String RESULT_3003 = "3003";// 签到--已经为该用户签过到
	}

}
