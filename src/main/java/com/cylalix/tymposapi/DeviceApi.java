package com.cylalix.tymposapi;

import android.content.Context;
import android.util.Log;

import com.edog.ELibrary;
import com.cylalix.device.delegate.UpgradeListener;
import com.cylalix.device.facade.SalesSlip;

import java.util.HashMap;

public class DeviceApi implements IDeviceApi {
    private String TAG = DeviceApi.class.getSimpleName();

    static {
        // Runs once when the class is first loaded, before any instance exists.
        ELibrary.getLibrary().i1("NDU0");
    }

    private Context context = null;
    private IDeviceDelegate delegate = null;
    private DeviceAbility ability = null;

    public DeviceApi(Context context) {
        this.context = context;
        ability = DeviceAbility.getInstance(this.context);
    }

    private String getPnNumber() {
        return null;
    }

    private String formatLength(int length) {
        return null;
    }

    /**
     * A null PIN returns null. An empty PIN returns the all-F block without asking the device.
     */
    public String getEncPinblock(String pinData, Object... params) {
        String encPin = null;
        
        if (pinData != null) {
            if (pinData.length() == 0) {
                encPin = "FFFFFFFFFFFFFFFF";
            } else {
                // The block is a two-digit hex length, then the PIN, then F padding to 16
                // characters. Example: "1234" becomes "041234FFFFFFFFFF".
                String pin = null;
                if (Integer.toHexString(pinData.length()).length() < 2) {
                    pin = "0" + Integer.toHexString(pinData.length()) + pinData;
                } else {
                    pin = Integer.toHexString(pinData.length()) + pinData;
                }
                int length = pin.length();
                // A PIN longer than 14 characters is not padded, so the block exceeds 16
                // characters.
                for (int i = length; i < 16; i++) {
                    pin += "F";
                }

                HashMap res = null;
                res = ability.getEncPinblock(pin, (byte) 0, params);
                // Null is returned when the device reply is null or lacks "encPinblock".
                if (res != null) {
                    encPin = (String) res.get("encPinblock");
                }
            }
        }

        return encPin;
    }
    
    public String getVersion() {
        return null;
    }

    public String getDeviceStatus() {
        return null;
    }

    public boolean connectDevice(String params) {
        return false;
    }

    public boolean disconnectDevice() {
        return false;
    }

    public boolean authorize(String params) {
        return false;
    }

    public void setDelegate(IDeviceDelegate target) {
        
    }

    public boolean isConnected() {
        return false;
    }

    public boolean initDevice(String initData) {
        return false;
    }

    public String getDeviceSN() {
        return null;
    }

    public String getDeviceCSN() {
        return null;
    }

    public String getDeviceModel() {
        return null;
    }

    public String getKeyInfo(String wkIndex) {
        return null;
    }
    
    public boolean sendCommand(byte[] commands) {
        return false;
    }

    public boolean loadKey(String key) {
        return false;
    }

    public boolean[] updateWorkingKey(String wkIndex, String pinKey, String macKey) {
        return null;
    }

    public String getMacWithMKIndex(int mkIndex, byte[] data) {
        return null;
    }

    public boolean verifyPin(String res) {
        return false;
    }

    public String ICTradeResponse(String res1, String res2) {
        return null;
    }

    public boolean confirmTransaction() {
        return false;
    }

    public boolean confirmTransaction(String amount) {
        return false;
    }

    public boolean startTransaction(String amount) {
        return false;
    }

    public boolean setOption(byte op, Object item) {
        return false;
    }

    public void cancel() {
        
    }

    /**
     * An amount that is null or longer than 12 characters returns null without touching the
     * device. A null PN also returns null.
     */
    public HashMap readCard(String amount, String taxAmount, byte transactionType, byte datetimeFlag, Object... params) {
        HashMap<String, String> result = null;
        if (amount != null && amount.length() <= 12) {
            String pnNum = getPnNumber();
            if (pnNum != null) {
                Log.d(TAG, "pnNum:" + pnNum);
                result = ability.swipeCard(amount, taxAmount, transactionType, datetimeFlag, params);
                // devices whose PN ends with "63250" skip the PIN entry step
                if (!pnNum.endsWith("63250")) {
                    if (result != null && "9000".equals(result.get("errorCode"))) {
                        if (delegate != null) {
                            // The delegate sees the card data before PIN entry starts.
                            delegate.onReadCardData(result);
                        }
                        HashMap pinRes = ability.getEncPinblock(null, (byte) 0);
                        if (pinRes != null) {
                            Log.d(TAG, "pinErrorCode:" + (String) pinRes.get("pinErrorCode"));
                            if ("9000".equals(pinRes.get("pinErrorCode"))) {
                                result.put("pin", (String) pinRes.get("encPinblock"));
                            } else if (!"8005".equals(pinRes.get("pinErrorCode"))
                                    && !"0021".equals(pinRes.get("pinErrorCode"))) {
                                result.put("errorCode", "0014");
                            } else {
                                result.put("errorCode", "0015");
                            }
                        } else {
                            Log.d(TAG, "get pin failed!");
                            // A null PIN reply maps to 0013.
                            result.put("errorCode", "0013");
                        }
                    } else {
                        Log.d(TAG, "get card infomation failed!");
                    }
                }
                // service code 2xx/6xx: a chip card was swiped, report it as a downgrade
                if (pnNum.endsWith("63250") && result != null && result.get("serviceCode") != null
                        && (result.get("serviceCode").startsWith("2") || result.get("serviceCode").startsWith("6"))) {
                    if (delegate != null) {
                        delegate.onDownGradeTransaction(result);
                    }
                    // The caller gets null here. The card data reaches only the delegate.
                    result = null;
                } else if (delegate != null) {
                    // This is also called when result is null.
                    delegate.onReadCard(result);
                }
            }
        } else {
            Log.d(TAG, "amount is not consistent with format");
        }
        return result;
    }

    public boolean printSalesSlip(SalesSlip slip, HashMap map, byte leftOverPower) {
        return false;
    }

    public String getDeviceSubApplicationParams() {
        return null;
    }

    public boolean upgradeFirmware(byte[] op, UpgradeListener listener) {
        return false;
    }

    public boolean selectApplication(String aid) {
        return false;
    }

    public HashMap getDeviceInfo() {
        return null;
    }
}
