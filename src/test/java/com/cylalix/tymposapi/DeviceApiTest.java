/*
 * Tests DeviceApi against PosReader, a simulated POS reader reached over the BLE link. It covers
 * card reading with PIN, PIN-block encryption, key loading and MAC, identity queries, transaction
 * steps, raw commands, slip printing and firmware upgrade. Each test starts from a cleared
 * DeviceAbility singleton, a connected reader holding known keys and a card, and a delegate that
 * records each callback name in order, so callback sequences can be asserted as one list.
 */
package com.cylalix.tymposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cylalix.device.facade.DeviceTotalAbility;
import com.cylalix.device.facade.SalesSlip;
import com.cylalix.device.utils.TLVParser;
import com.cylalix.stubs.device.PosReader;
import com.cylalix.tyblelib.configs.BleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {
    public static final String MAC = "00:11:22:33:44:55";
    public static final String PIN_KEY = "00112233445566778899AABBCCDDEEFF";
    public static final String MAC_KEY = "0123456789ABCDEFFEDCBA9876543210";
    private final PosReader reader = new PosReader();
    private final List<String> events = new ArrayList<>();
    private DeviceApi api;

    /** The reader holds its identity and keys, a magnetic card is presented. */
    public static PosReader holding(PosReader reader, String pn) {
        // Later tests change single entries, such as pn, serviceCode, pinKey or card, to reach
        // other paths from this common state.
        reader.info.put("pn", pn);
        reader.info.put("sn", "SN0001");
        reader.info.put("csn", "CSN77");
        reader.info.put("power", "80");
        reader.mainKey = "11111111111111112222222222222222";
        reader.pinKey = PIN_KEY;
        reader.macKey = MAC_KEY;
        reader.card = new HashMap<>();
        reader.card.put("pan", "6222021234567890");
        reader.card.put("serviceCode", "101");
        return reader;
    }

    @Before
    public void setUp() throws Exception {
        // DeviceAbility keeps a static instance; clearing it by reflection keeps one test's reader
        // state and delegate out of the next.
        Field instance = DeviceAbility.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BleConfig.setConnectTimeout(10000);
        reader.install(MAC);
        holding(reader, "TY71142-00001");
        api = new DeviceApi(RuntimeEnvironment.getApplication());
        // A dynamic proxy implements every delegate callback by recording its method name and
        // returning null.
        api.setDelegate((IDeviceDelegate) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDeviceDelegate.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
        // This connect raises onConnectedDevice, which is why every event list below starts with
        // it.
        assertTrue(api.connectDevice(MAC));
    }

    public static String des(String key, String hex, boolean cbc) throws Exception {
        // Expected values are computed with the peer's own DES routine, in ECB or CBC mode over
        // hex input, so no ciphertext is hard-coded.
        return DeviceTotalAbility.hex(PosReader.des(key, TLVParser.str2bytes(hex), cbc));
    }

    private String encrypted(String block) throws Exception {
        // PIN blocks are encrypted in ECB mode under PIN_KEY.
        return des(PIN_KEY, block, false);
    }

    @Test
    public void readCardWithPinKeyedOnTheReader() throws Exception {
        // A 12-digit amount is accepted. The PIN block is the PIN length in two digits, then the
        // digits, then F padding to 16 hex, so PIN 1234 gives 041234FFFFFFFFFF.
        HashMap card = api.readCard("000000000100", null, (byte) 0, (byte) 1);
        assertEquals("9000", card.get("errorCode"));
        assertEquals("6222021234567890", card.get("pan"));
        assertEquals(encrypted("041234FFFFFFFFFF"), card.get("pin"));
        assertEquals("[onConnectedDevice, onReadCardData, onReadCard]", events.toString());
        // A 13-digit amount is refused and no card data comes back.
        assertNull(api.readCard("0000000001000", null, (byte) 0, (byte) 1));
    }

    @Test
    public void pinErrors() throws Exception {
        // Each reader fault has its own code: with no PIN keyed the result is 0015, and with no
        // PIN key it is 0014.
        reader.keyedPin = null;
        assertEquals("0015", api.readCard("100", null, (byte) 0, (byte) 1).get("errorCode"));
        reader.pinKey = null;
        assertEquals("0014", api.readCard("100", null, (byte) 0, (byte) 1).get("errorCode"));
        reader.pinKey = PIN_KEY;
        // The reader now waits for PIN entry without answering; moving the clock one second at a
        // time lets readCard's wait run out and return 0013.
        reader.pinEntryWaits = true;
        FutureTask<HashMap> read = new FutureTask<>(() -> api.readCard("100", null, (byte) 0, (byte) 1));
        Thread thread = new Thread(read);
        thread.start();
        while (thread.isAlive()) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            thread.join(10);
        }
        assertEquals("0013", read.get().get("errorCode"));
        // With no card presented, the read ends with 6A82.
        reader.card = null;
        assertEquals("6A82", api.readCard("100", null, (byte) 0, (byte) 1).get("errorCode"));
    }

    @Test
    public void chipCardSwipedIsADowngrade() {
        // With this part number and service code 201, readCard returns null and raises only
        // onDownGradeTransaction, with none of the card callbacks.
        reader.info.put("pn", "TY7114263250");
        reader.card.put("serviceCode", "201");
        assertNull(api.readCard("100", null, (byte) 0, (byte) 1));
        assertEquals("[onConnectedDevice, onDownGradeTransaction]", events.toString());
    }

    @Test
    public void encryptAClearPin() throws Exception {
        assertNull(api.getEncPinblock(null));
        assertEquals("FFFFFFFFFFFFFFFF", api.getEncPinblock(""));
        // The same block layout as in readCard: 123456 becomes 06123456FFFFFFFF before encryption,
        // and null input gives null.
        assertEquals(encrypted("06123456FFFFFFFF"), api.getEncPinblock("123456"));
    }

    @Test
    public void linkDropsAndDisconnect() {
        assertTrue(api.isConnected());
        Context context = RuntimeEnvironment.getApplication();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(api.isConnected());
        assertTrue(api.connectDevice(MAC));
        assertTrue(api.disconnectDevice());
        assertFalse(api.isConnected());
        assertEquals("[onConnectedDevice, onConnectedDevice, onDisconnectedDevice]", events.toString());
    }

    @Test
    public void identityStatusAndVersions() {
        reader.info.put("status", "READY");
        reader.info.put("subAppParams", "01");
        assertTrue(api.initDevice("TY-71142"));
        assertEquals("TY-71142", api.getDeviceModel());
        assertEquals("SN0001", api.getDeviceSN());
        assertEquals("CSN77", api.getDeviceCSN());
        assertEquals("READY", api.getDeviceStatus());
        assertEquals("80", api.getDeviceInfo().get("power"));
        assertEquals("01", api.getDeviceSubApplicationParams());
        assertEquals("V1.00.00.R4422", api.getVersion());
    }

    @Test
    public void keysAndMac() throws Exception {
        // A 4-hex key is refused, while 32 hex, a 16-byte key, is loaded.
        assertFalse(api.loadKey("1234"));
        assertTrue(api.loadKey("33333333333333334444444444444444"));
        // The PIN key is accepted and the too-short MAC key 12 is refused, so no MAC can be made
        // yet and the next call returns null.
        assertArrayEquals(new boolean[]{true, false}, api.updateWorkingKey("01", PIN_KEY, "12"));
        // The key info is a check value: the first 6 hex digits of a zero block encrypted under
        // the new PIN key.
        assertEquals(encrypted("0000000000000000").substring(0, 6), api.getKeyInfo("01"));
        assertNull(api.getMacWithMKIndex(1, new byte[]{1, 2, 3}));
        api.updateWorkingKey("01", PIN_KEY, MAC_KEY);
        // The 10 data bytes are zero-padded to 16 and encrypted in CBC under MAC_KEY, and the last
        // 8 bytes (16 hex) are the MAC.
        String mac = des(MAC_KEY, "0102030405060708090A000000000000", true).substring(16);
        assertEquals(mac, api.getMacWithMKIndex(1, new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        // Each key update and each MAC request raises its callback, the failed MAC included.
        assertEquals("[onConnectedDevice, onUpdateWorkingKey, onGetMacWithMKIndex, onUpdateWorkingKey, onGetMacWithMKIndex]",
                events.toString());
    }

    @Test
    public void transactionFlow() {
        assertTrue(api.authorize("operator 01"));
        assertTrue(api.setOption((byte) 1, "beep"));
        // Confirming with no transaction started fails; after starting with 100, only the same
        // amount confirms.
        assertFalse(api.confirmTransaction());
        assertTrue(api.startTransaction("100"));
        assertFalse(api.confirmTransaction("200"));
        assertTrue(api.confirmTransaction("100"));
        // Against this reader, 1234 passes and 0000 fails.
        assertTrue(api.verifyPin("1234"));
        assertFalse(api.verifyPin("0000"));
        assertTrue(api.selectApplication("A000000333010101"));
        // The response code 00 becomes tag 8A, length 02 and its ASCII bytes 3030, followed by the
        // issuer data as given.
        assertEquals("8A0230309108AABB", api.ICTradeResponse("00", "9108AABB"));
    }

    @Test
    public void rawCommandsThroughTheTable() {
        // The first raw frame succeeds and the second fails, giving true then false.
        assertTrue(api.sendCommand(TLVParser.str2bytes("F0F0000001")));
        assertFalse(api.sendCommand(TLVParser.str2bytes("F0F0000099")));
    }

    @Test
    public void printSlipAndUpgradeFirmware() {
        SalesSlip slip = new SalesSlip();
        slip.setMerchantName("Campus shop");
        slip.setTradeAmount("0.01");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("footer", "thanks");
        // The slip's set fields print as name:value lines, followed by the extra entries, as one
        // job; with 90 in place of 20 the print fails.
        assertTrue(api.printSalesSlip(slip, extra, (byte) 20));
        assertEquals("merchantName:Campus shop\ntradeAmount:0.01\nfooter:thanks\n", reader.printed.get(0));
        assertFalse(api.printSalesSlip(slip, null, (byte) 90));
        byte[] firmware = new byte[300];
        // A nonzero last byte makes a lost or truncated tail show in the comparison, so all 300
        // bytes must reach the reader in order.
        firmware[299] = 9;
        assertTrue(api.upgradeFirmware(firmware, null));
        assertArrayEquals(firmware, reader.firmware.toByteArray());
    }
}
