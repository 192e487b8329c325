/*
 * Exposes the tool version label as one compile-time string constant.
 */
package com.cylalix.device.facade;

public class ToolVersion {
	/** 当前工具版本 */
	public static final String TOOL_VERSION = "V1.00.00.R4421";
}
