/*
 * Implements IDeviceApi mostly by sending a named command with string key/value arguments to the
 * shared DeviceAbility, then reducing the reply to a boolean, one field or a map. Binary data goes
 * out as hex and byte options as two uppercase hex digits. The optional delegate is told the
 * outcome of connect, disconnect, working-key update, MAC calculation and card reads after each
 * call, so setDelegate must come first for those to be reported. readCard is the one multi-step
 * flow: it reads the PN, swipes, may fetch a PIN block, then rewrites the error code.
 */
package com.cylalix.tymposapi;

import android.content.Context;
import android.util.Log;

import com.edog.ELibrary;
import com.cylalix.device.delegate.UpgradeListener;
import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.facade.SalesSlip;
import com.cylalix.device.utils.TLVParser;

import java.util.Arrays;
import java.util.HashMap;

public class DeviceApi implements IDeviceApi {
    private String TAG = DeviceApi.class.getSimpleName();

    static {
        ELibrary.getLibrary().i1("NDU0");
    }

    private Context context = null;
    private IDeviceDelegate delegate = null;
    /**
     * Every DeviceApi shares this one object, because getInstance returns a single instance; it
     * keeps the context of the first constructor call.
     */
    private DeviceAbility ability = null;

    public DeviceApi(Context context) {
        this.context = context;
        ability = DeviceAbility.getInstance(this.context);
    }

    /**
     * A null part number makes readCard return null without swiping, and its "63250" suffix
     * chooses the card-reading path.
     */
    private String getPnNumber() {
        return ability.field("pn", "GET_DEVICE_INFO");
    }

    private String formatLength(int length) {
        return null;
    }

    public String getEncPinblock(String pinData, Object... params) {
        String encPin = null;
        
        // Null pinData gives null. An empty one gives the all-F block without any device call.
        if (pinData != null) {
            if (pinData.length() == 0) {
                encPin = "FFFFFFFFFFFFFFFF";
            } else {
                String pin = null;
                // The clear block is a two-digit hex length, the PIN, then F padding to 16 chars.
                // toHexString is lowercase, so "1234" gives "041234FFFFFFFFFF" and a ten-digit PIN
                // starts with "0a". Once the block is 16 or longer the loop adds nothing.
                if (Integer.toHexString(pinData.length()).length() < 2) {
                    pin = "0" + Integer.toHexString(pinData.length()) + pinData;
                } else {
                    pin = Integer.toHexString(pinData.length()) + pinData;
                }
                int length = pin.length();
                for (int i = length; i < 16; i++) {
                    pin += "F";
                }

                // A null reply or one without "encPinblock" leaves the result null.
                HashMap<String, String> res = ability.getEncPinblock(pin, (byte) 0, params);
                if (res != null) {
                    encPin = res.get("encPinblock");
                }
            }
        }

        return encPin;
    }
    
    public String getVersion() {
        return ToolVersion.TOOL_VERSION;
    }

    public String getDeviceStatus() {
        return ability.field("status", "GET_DEVICE_INFO");
    }

    public boolean connectDevice(String mac) {
        // The delegate gets the same boolean the caller does, after the attempt finishes;
        // disconnectDevice follows the same pattern.
        boolean result = ability.connect(mac);
        if (delegate != null) {
            delegate.onConnectedDevice(result);
        }
        return result;
    }

    public boolean disconnectDevice() {
        boolean result = ability.disConnect();
        if (delegate != null) {
            delegate.onDisconnectedDevice(result);
        }
        return result;
    }

    public boolean authorize(String params) {
        return ability.execute("AUTHORIZE", "data", params);
    }

    public void setDelegate(IDeviceDelegate target) {
        this.delegate = target;
    }

    public boolean isConnected() {
        return ability.isConnected();
    }

    public boolean initDevice(String initData) {
        return ability.execute("INIT_DEVICE", "data", initData);
    }

    public String getDeviceSN() {
        return ability.field("sn", "GET_DEVICE_INFO");
    }

    public String getDeviceCSN() {
        return ability.field("csn", "GET_DEVICE_INFO");
    }

    public String getDeviceModel() {
        return ability.field("model", "GET_DEVICE_INFO");
    }

    public String getKeyInfo(String wkIndex) {
        return ability.field("keyInfo", "GET_KEY_INFO", "keyIndex", wkIndex);
    }
    
    public boolean sendCommand(byte[] commands) {
        HashMap<String, String> res = ability.send(commands);
        // Success needs both a reply and an errorCode equal to DeviceTotalAbility.OK; a missing
        // errorCode counts as failure.
        return res != null && DeviceTotalAbility.OK.equals(res.get("errorCode"));
    }

    public boolean loadKey(String key) {
        return ability.execute("LOAD_KEY", "mainKey", key);
    }

    public boolean[] updateWorkingKey(String wkIndex, String pinKey, String macKey) {
        boolean[] result = ability.flags("keyResults", "UPDATE_WORKING_KEY", "keyIndex", wkIndex, "pinKey", pinKey,
                "macKey", macKey);
        // The delegate receives the array exactly as returned, including null.
        if (delegate != null) {
            delegate.onUpdateWorkingKey(result);
        }
        return result;
    }

    public String getMacWithMKIndex(int mkIndex, byte[] data) {
        String mac = ability.field("mac", "CALC_MAC", "keyIndex", String.valueOf(mkIndex), "macData",
                DeviceTotalAbility.hex(data));
        if (delegate != null) {
            // The delegate gets the MAC converted to bytes by TLVParser.str2bytes, while the
            // caller gets the hex string.
            delegate.onGetMacWithMKIndex(TLVParser.str2bytes(mac));
        }
        return mac;
    }

    public boolean verifyPin(String pin) {
        return ability.execute("VERIFY_PIN", "data", pin);
    }

    public String ICTradeResponse(String respCode, String issuerData) {
        return ability.field("icData", "IC_TRADE_RESPONSE", "respCode", respCode, "issuerData", issuerData);
    }

    public boolean confirmTransaction() {
        return ability.execute("CONFIRM_TRANSACTION");
    }

    public boolean confirmTransaction(String amount) {
        return ability.execute("CONFIRM_TRANSACTION", "amount", amount);
    }

    public boolean startTransaction(String amount) {
        return ability.execute("START_TRANSACTION", "amount", amount);
    }

    public boolean setOption(byte op, Object item) {
        // The byte is formatted unsigned, so (byte) 0x80 is sent as "80"; a null item goes as the
        // text "null".
        return ability.execute("SET_OPTION", "option", String.format("%02X", op), "data", String.valueOf(item));
    }

    public void cancel() {
        ability.cancel();
    }

    public HashMap readCard(String amount, String taxAmount, byte transactionType, byte datetimeFlag, Object... params) {
        HashMap<String, String> result = null;
        // A null amount or one over 12 characters gets only a log line and a null result, with no
        // delegate call.
        if (amount != null && amount.length() <= 12) {
            String pnNum = getPnNumber();
            if (pnNum != null) {
                Log.d(TAG, "pnNum:" + pnNum);
                // The swipe reply is the map returned to the caller; the PIN steps below write
                // into it.
                result = ability.swipeCard(amount, taxAmount, transactionType, datetimeFlag, params);
                // devices whose PN ends with "63250" skip the PIN entry step
                if (!pnNum.endsWith("63250")) {
                    if (result != null && DeviceTotalAbility.OK.equals(result.get("errorCode"))) {
                        if (delegate != null) {
                            // This fires before the PIN block is requested, with the same map that
                            // may later gain "pin" or a new errorCode.
                            delegate.onReadCardData(result);
                        }
                        HashMap<String, String> pinRes = ability.getEncPinblock(null, (byte) 0);
                        if (pinRes != null) {
                            Log.d(TAG, "pinErrorCode:" + pinRes.get("pinErrorCode"));
                            // An OK PIN code adds "pin". Codes "8005" and "0021" set errorCode
                            // "0015", any other code sets "0014", and no reply at all sets "0013".
                            if (DeviceTotalAbility.OK.equals(pinRes.get("pinErrorCode"))) {
                                result.put("pin", pinRes.get("encPinblock"));
                            } else if (!"8005".equals(pinRes.get("pinErrorCode"))
                                    && !"0021".equals(pinRes.get("pinErrorCode"))) {
                                result.put("errorCode", "0014");
                            } else {
                                result.put("errorCode", "0015");
                            }
                        } else {
                            Log.d(TAG, "get pin failed!");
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
                    // The caller then gets no card data, and onReadCard is not called.
                    result = null;
                } else if (delegate != null) {
                    // This is reached in every other case once the PN is known, including a null
                    // swipe result, so onReadCard can receive null.
                    delegate.onReadCard(result);
                }
            }
        } else {
            Log.d(TAG, "amount is not consistent with format");
        }
        return result;
    }

    /**
     * The slip goes to the printer as "name:value" lines for the fields set, then the map's entries.
     */
    public boolean printSalesSlip(SalesSlip slip, HashMap map, byte leftOverPower) {
        // Each label sits at an even index with its value after it, which is why the loop steps by
        // two. A field added without both entries shifts every later pair.
        String[] fields = {"merchantName", slip.getMerchantName(), "merchantNo", slip.getMerchantNo(),
                "terminalNo", slip.getTerminalNo(), "operatorNo", slip.getOperatorNo(), "cardNo", slip.getCardNo(),
                "creditCompanyCode", slip.getCreditCompanyCode(), "data44", slip.getData44(),
                "transactionType", slip.getTransactionType(), "cardValidThru", slip.getCardValidThru(),
                "batchNo", slip.getBatchNo(), "voucherNo", slip.getVoucherNo(), "authorizeNo", slip.getAuthorizeNo(),
                "tradeTime", slip.getTradeTime(), "tradeDate", slip.getTradeDate(), "referenceNo", slip.getReferenceNo(),
                "tradeAmount", slip.getTradeAmount(), "icData55", slip.getIcData55(), "barCode", slip.getBarCode(),
                "QRCode", slip.getQRCode(), "currencyType", slip.getCurrencyType(),
                "additionalData", slip.getAdditionalData(), "bankCode", slip.getBankCode(),
                "merchantCode", slip.getMerchantCode()};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                text.append(fields[i]).append(':').append(fields[i + 1]).append('\n');
            }
        }
        if (map != null) {
            // Entries follow the HashMap's own iteration order; null keys or values print as
            // "null".
            for (Object key : map.keySet()) {
                text.append(key).append(':').append(map.get(key)).append('\n');
            }
        }
        // leftOverPower goes as two uppercase hex digits, so 50 becomes "32".
        return ability.execute("PRINT_SLIP", "slip", text.toString(), "leftOverPower",
                String.format("%02X", leftOverPower));
    }

    public String getDeviceSubApplicationParams() {
        return ability.field("subAppParams", "GET_SUB_APP_PARAMS");
    }

    /**
     * Sent in chunks of 128 bytes; true when the reader takes every chunk.
     */
    public boolean upgradeFirmware(byte[] firmware, UpgradeListener listener) {
        // For 300 bytes the chunks start at 0, 128 and 256, the last holding 44 bytes. An empty
        // array sends nothing and returns true. The first rejected chunk stops the loop with
        // false.
        for (int offset = 0; offset < firmware.length; offset += 128) {
            byte[] chunk = Arrays.copyOfRange(firmware, offset, Math.min(firmware.length, offset + 128));
            if (!ability.execute("UPGRADE_FIRMWARE", "offset", String.valueOf(offset), "chunk",
                    DeviceTotalAbility.hex(chunk))) {
                return false;
            }
        }
        return true;
    }

    public boolean selectApplication(String aid) {
        return ability.execute("SELECT_APPLICATION", "aid", aid);
    }

    public HashMap getDeviceInfo() {
        // This is the whole reply of the command whose single fields getPnNumber, getDeviceSN and
        // the other getters read.
        return ability.exchange("GET_DEVICE_INFO");
    }
}
