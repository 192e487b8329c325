package com.cylalix.device.delegate;

/**
 * Handed to DeviceApi.upgradeFirmware by the caller.
 */
public interface UpgradeListener {
}
