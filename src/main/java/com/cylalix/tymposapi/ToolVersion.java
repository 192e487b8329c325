/*
 * Holds the fixed version string that DeviceApi.getVersion returns.
 */
package com.cylalix.tymposapi;

public class ToolVersion {
    public final static String TOOL_VERSION = "V1.00.00.R4422";
}
