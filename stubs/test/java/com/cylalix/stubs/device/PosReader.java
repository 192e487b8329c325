/*
 * Stand-in for the POS card reader (a device) on the BLE link: a GATT peer behind Robolectric's
 * ShadowBluetoothGatt with the reader's service (FE7D write, 1E4D read, 8841 notify + 2902). It
 * gathers the CCID XfrBlock written in pieces, finds the command by its 5 bytes in the model's table
 * (AbilityCommandFactory), reads the request's TLV fields with the device API's tag table, and
 * answers one DataBlock, in 20-byte notifications: the reply fields computed from the request and
 * what the reader holds, then the status word. 9000 OK, 6D00 unknown command, 6A80 bad or missing
 * field, 6985 no key / not allowed, 6A82 no card, 8005 PIN entry cancelled, 63C0 wrong PIN. An empty
 * XfrBlock (cancel) gets the stop frame 81. The test sets what the reader holds and what the
 * cardholder does (card, keyed PIN; a PIN entry left waiting gets no answer).
 */
package com.cylalix.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.command.IAbilityCommand;
import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.utils.TLVParser;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wires itself in when the app connects. The connection interceptor builds the service, keeps the
 * app's own callback, puts this object in its place and reports the link, so connection, discovery
 * and descriptor events pass straight through to the app. Each write is appended to a buffer and
 * then confirmed to the app. Once the buffer holds the 10-byte header plus the little-endian
 * length from bytes 1 and 2, the frame is answered and the buffer is cleared. The answer is sent
 * from inside that write callback as a run of onCharacteristicChanged calls. Key, transaction,
 * print and firmware state stay on the object across reconnects, and only the partial write buffer
 * is reset for each connection.
 */
public class PosReader extends BluetoothGattCallback {
    static final UUID SERVICE = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    static final UUID READ = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    static final UUID NOTIFY = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final String[] COMMANDS = {"GET_DEVICE_INFO", "GET_MER_TER_NUM", "GET_SUB_APP_PARAMS", "AUTHORIZE",
            "INIT_DEVICE", "VERIFY_PIN", "SET_OPTION", "LOAD_KEY", "UPDATE_WORKING_KEY", "GET_KEY_INFO", "CALC_MAC",
            "START_TRANSACTION", "CONFIRM_TRANSACTION", "SWIPE_CARD", "GET_PIN", "IC_TRADE_RESPONSE",
            "SELECT_APPLICATION", "PRINT_SLIP", "UPGRADE_FIRMWARE"};

    /** What the reader holds: identity ("pn", "sn", "csn", "model", "status", "power", ...), settings. */
    public final Map<String, String> info = new HashMap<>();
    /** The card presented (pan, expiryDate, track2, serviceCode...), or null. */
    public Map<String, String> card;
    /** The PIN the cardholder keys; null cancels the entry. */
    public String keyedPin = "1234";
    public boolean pinEntryWaits;
    public String mainKey, pinKey, macKey, tdKey, transaction;
    public final List<String> printed = new ArrayList<>();
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private final IAbilityCommand table = AbilityCommandFactory.getAbilityInstance(DeviceType.TY_71142);
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    /** Makes this reader the device at mac: each connectGatt to it links to this reader. */
    public BluetoothDevice install(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(SERVICE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(READ,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
            notify = new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            ShadowBluetoothGatt sg = shadowOf(gatt);
            sg.addDiscoverableService(service);
            sg.allowCharacteristicNotification(notify);
            app = sg.getGattCallback();
            written.reset();
            sg.setGattCallback(this);
            sg.notifyConnection(mac);
        });
        return device;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        written.writeBytes(characteristic.getValue());
        app.onCharacteristicWrite(gatt, characteristic, status);
        byte[] frame = written.toByteArray();
        int len = frame.length < 10 ? 0 : (frame[1] & 0xFF) | (frame[2] & 0xFF) << 8;
        if (frame.length < 10 + len) {
            return;
        }
        written.reset();
        byte[] block = new byte[10];
        block[0] = (byte) 0x81;
        if (len > 0) {
            byte[] reply = reply(Arrays.copyOfRange(frame, 10, 10 + len));
            if (reply == null) {
                return;
            }
            block = Arrays.copyOf(block, 10 + reply.length);
            block[0] = (byte) 0x80;
            block[1] = (byte) reply.length;
            block[2] = (byte) (reply.length >> 8);
            System.arraycopy(reply, 0, block, 10, reply.length);
        }
        for (int i = 0; i < block.length; i += 20) {
            notify.setValue(Arrays.copyOfRange(block, i, Math.min(block.length, i + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** Reply fields then status word; null for no answer. */
    private byte[] reply(byte[] payload) {
        String name = null;
        for (String command : COMMANDS) {
            if (Arrays.equals(TLVParser.str2bytes(table.getCommand(command)), Arrays.copyOf(payload, 5))) {
                name = command;
            }
        }
        HashMap<String, String> req = DeviceTotalAbility.decode(Arrays.copyOfRange(payload, 5, payload.length));
        HashMap<String, String> out = new HashMap<>();
        String sw;
        try {
            sw = name == null ? "6D00" : handle(name, req, out);
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            sw = "6A80";
        }
        if (sw == null) {
            return null;
        }
        byte[] fields = DeviceTotalAbility.encode(out);
        byte[] reply = Arrays.copyOf(fields, fields.length + 2);
        System.arraycopy(TLVParser.str2bytes(sw), 0, reply, fields.length, 2);
        return reply;
    }

    private String handle(String name, HashMap<String, String> req, HashMap<String, String> out)
            throws java.security.GeneralSecurityException {
        String need = req.get("amount");
        switch (name) {
            case "GET_DEVICE_INFO":
                return copy(out, "pn", "sn", "csn", "model", "status", "power");
            case "GET_MER_TER_NUM":
                return copy(out, "merchantNo", "terminalNo");
            case "GET_SUB_APP_PARAMS":
                return copy(out, "subAppParams");
            case "INIT_DEVICE":
                need = req.containsKey("model") ? req.get("model") : req.get("data");
                info.put("model", need);
                break;
            case "AUTHORIZE":
            case "SET_OPTION":
                need = req.get("data");
                info.put(name + req.getOrDefault("option", ""), need);
                break;
            case "VERIFY_PIN":
                return req.get("data").equals(keyedPin) ? "9000" : "63C0";
            case "START_TRANSACTION":
                transaction = need;
                break;
            case "CONFIRM_TRANSACTION":
                if (transaction == null || (need != null && !need.equals(transaction))) return "6985";
                transaction = null;
                return "9000";
            case "SELECT_APPLICATION":
                need = card == null ? null : req.get("aid");
                break;
            case "LOAD_KEY":
                need = mainKey = valid(req.get("mainKey"));
                break;
            case "UPDATE_WORKING_KEY":
                if (mainKey == null) return "6985";
                out.put("keyResults", flag(pinKey = valid(req.get("pinKey"))) + flag(macKey = valid(req.get("macKey")))
                        + (req.containsKey("tdKey") ? flag(tdKey = valid(req.get("tdKey"))) : ""));
                return "9000";
            case "GET_KEY_INFO":
                out.put("mainKeyStatus", flag(mainKey));
                out.put("workKeyStatus", flag(pinKey) + flag(macKey) + flag(tdKey));
                need = pinKey == null ? null : DeviceTotalAbility.hex(des(pinKey, new byte[8], false)).substring(0, 6);
                out.put("keyInfo", need);
                return "9000";
            case "CALC_MAC":
                if (macKey == null) return "6985";
                byte[] data = TLVParser.str2bytes(req.get("macData"));
                byte[] mac = des(macKey, Arrays.copyOf(data, (data.length + 7) / 8 * 8), true);
                out.put("mac", DeviceTotalAbility.hex(Arrays.copyOfRange(mac, mac.length - 8, mac.length)));
                return "9000";
            case "SWIPE_CARD":
                if (need == null) return "6A80";
                if (card == null) return "6A82";
                out.putAll(card);
                return "9000";
            case "GET_PIN":
                if (pinKey == null) return "6985";
                String block = req.get("pinBlock");
                if (block == null) {
                    if (pinEntryWaits) return null;
                    if (keyedPin == null) return "8005";
                    block = String.format("%02x", keyedPin.length()) + keyedPin + "FFFFFFFFFFFFFF";
                }
                out.put("encPinblock", DeviceTotalAbility.hex(des(pinKey, TLVParser.str2bytes(block.substring(0, 16)), false)));
                return "9000";
            case "IC_TRADE_RESPONSE":
                need = req.get("respCode");
                out.put("icData", "8A02" + DeviceTotalAbility.hex(need.getBytes()) + req.getOrDefault("issuerData", ""));
                break;
            case "PRINT_SLIP":
                if (Integer.parseInt(info.get("power")) < Integer.parseInt(req.get("leftOverPower"), 16)) return "6985";
                printed.add(need = req.get("slip"));
                break;
            case "UPGRADE_FIRMWARE":
                need = Integer.parseInt(req.get("offset")) == firmware.size() ? req.get("chunk") : null;
                if (need != null) firmware.writeBytes(TLVParser.str2bytes(need));
                break;
        }
        return need == null ? "6A80" : "9000";
    }

    private String copy(HashMap<String, String> out, String... keys) {
        for (String key : keys) {
            if (info.containsKey(key)) out.put(key, info.get(key));
        }
        return "9000";
    }

    /** A double-length key: 32 hex digits, else null. */
    private static String valid(String key) {
        return key != null && key.matches("[0-9A-F]{32}") ? key : null;
    }

    private static String flag(String key) {
        return key == null ? "00" : "01";
    }

    /** Triple DES with a double-length key: ECB, or CBC with a zero IV. */
    public static byte[] des(String key, byte[] data, boolean cbc) throws java.security.GeneralSecurityException {
        byte[] k = TLVParser.str2bytes(key + key.substring(0, 16));
        Cipher cipher = Cipher.getInstance(cbc ? "DESede/CBC/NoPadding" : "DESede/ECB/NoPadding");
        SecretKeySpec spec = new SecretKeySpec(k, "DESede");
        if (cbc) cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[8]));
        else cipher.init(Cipher.ENCRYPT_MODE, spec);
        return cipher.doFinal(data);
    }
}
