/*
 * Declares integer codes for the connection type (none 0, Wi-Fi 1, mobile 2) that getNetworkState
 * reports. The static block runs once, when the class first loads.
 */
package com.cylalix.hncampuscard.util;

import android.content.Context;

import com.edog.ELibrary;

/**
 * 网络工具类
 */
public class NetworkTool {
	static {
		ELibrary.getLibrary().i1("NDM1");
	}

	/** 无网络 */
	public static final int NETWORN_NONE = 0;

	/** WIFI网络 */
	public static final int NETWORN_WIFI = 1;

	/** 移动数据网络 */
	public static final int NETWORN_MOBILE = 2;

	/**
	 * 获取走哪个数据连接(2G/3G/wifi)
	 */
	public static int getNetworkState(Context context) {
		return 0;
	}

}
