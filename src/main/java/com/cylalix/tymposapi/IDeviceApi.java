/*
 * Declares the card-reader operations an app uses: connection, device info, keys, PIN, MAC, card
 * reading, transactions, slip printing and firmware upload. DeviceApi implements them over its
 * shared device ability.
 */
package com.cylalix.tymposapi;

import com.cylalix.device.delegate.UpgradeListener;
import com.cylalix.device.facade.SalesSlip;

import java.util.HashMap;

public interface IDeviceApi {
    String getVersion();

    String getDeviceStatus();

    boolean connectDevice(String mac);

    boolean disconnectDevice();

    boolean authorize(String params);

    /**
     * DeviceApi reports connect, disconnect, working-key update, MAC calculation and card-read
     * outcomes only to a delegate set beforehand.
     */
    void setDelegate(IDeviceDelegate   target);

    boolean isConnected();

    boolean initDevice(String initData);

    String  getDeviceSN();

    String  getDeviceCSN();

    String  getDeviceModel();

    String  getKeyInfo(String wkIndex);
    
    boolean sendCommand(byte[] commands);

    boolean loadKey(String key);

    boolean[]  updateWorkingKey(String wkIndex, String pinKey, String macKey);

    String getMacWithMKIndex(int mkIndex, byte[] data);

    boolean verifyPin(String pin);

    String ICTradeResponse(String respCode, String issuerData);

    boolean confirmTransaction();

    boolean confirmTransaction(String amount);

    boolean startTransaction(String amount);

    boolean setOption(byte op, Object item);

    void cancel();

    /**
     * DeviceApi returns null for a null or over-12-character amount and when the part number is
     * unknown.
     */
    HashMap readCard(String amount, String taxAmount, byte transactionType, byte datetimeFlag, Object... params);

    boolean printSalesSlip(SalesSlip slip, HashMap map, byte leftOverPower);

    String getEncPinblock(String pinData, Object... params);

    boolean upgradeFirmware(byte[] firmware, UpgradeListener listener);

    boolean selectApplication(String aid);

    HashMap getDeviceInfo();
}
