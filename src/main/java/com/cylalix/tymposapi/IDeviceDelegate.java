/*
 * Receives DeviceApi's callbacks after connect, disconnect, working-key update, MAC calculation
 * and each card-read stage.
 */
package com.cylalix.tymposapi;

import java.util.HashMap;

public interface IDeviceDelegate {
    void onConnectedDevice(boolean result);  
    void onDisconnectedDevice(boolean result);  
    void onUpdateWorkingKey(boolean[] result);  
    void onGetMacWithMKIndex(byte[] result);  
    void onReadCard(HashMap result);  
    void onReadCardData(HashMap result);  
    void onDownGradeTransaction(HashMap result);
}
