package com.cylalix.device.facade;

/**
 * Reader models TYDeviceApi.initDevice can set up; the name is sent as the model field.
 */
public enum TYDeviceType {
	TY_71142
}
