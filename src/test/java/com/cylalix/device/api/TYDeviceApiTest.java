package com.cylalix.device.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cylalix.device.command.AbilityCommandFactory;
import com.cylalix.device.command.DeviceType;
import com.cylalix.device.facade.TYDeviceType;
import com.cylalix.stubs.ble.BleReaderPeer;
import com.cylalix.stubs.device.PosReader;
import com.cylalix.tymposapi.DeviceApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class TYDeviceApiTest {
    /**
     * Each test instance builds its own reader, so no state passes between tests.
     */
    private final PosReader reader = DeviceApiTest.holding(new PosReader(), "TY71142-00001");

    @Test
    public void commandTable() {
        assertEquals("F0F000000E", AbilityCommandFactory.getAbilityInstance(DeviceType.TY_71142).getCommand("SWIPE_CARD"));
    }

    @Test
    public void scanFindsTheReader() throws Exception {
        BluetoothDevice device = reader.install(DeviceApiTest.MAC);
        shadowOf(device).setName("TY71142");
        TYDeviceApi api = new TYDeviceApi(RuntimeEnvironment.getApplication());
        FutureTask<ArrayList<BluetoothDevice>> scan = new FutureTask<>(() -> api.scanDevice(1000));
        Thread thread = new Thread(scan);
        thread.start();
        // Waits until the scan has registered its LE callback, because an advertisement sent
        // earlier would reach no callback.
        while (shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty())
            Thread.sleep(5);
        BleReaderPeer.advertise(device);
        // 100 ms clock steps let the 1000 ms scan window end; the 10 ms join keeps the loop from
        // spinning.
        while (thread.isAlive()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            thread.join(10);
        }
        assertEquals(device, scan.get().get(0));
    }

    @Test
    public void operations() throws Exception {
        reader.install(DeviceApiTest.MAC);
        // These entries come back through getMerTerNum.
        reader.info.put("merchantNo", "898430170110001");
        reader.info.put("terminalNo", "10000001");
        TYDeviceApi api = new TYDeviceApi(RuntimeEnvironment.getApplication());
        // Not present before connecting, and present after.
        assertFalse(api.isDevicePresent());
        assertTrue(api.connectDevice(DeviceApiTest.MAC));
        assertTrue(api.isDevicePresent());
        assertTrue(api.initDevice(TYDeviceType.TY_71142));
        assertEquals("SN0001", api.getDeviceSN());
        assertEquals("CSN77", api.getDeviceCSN());
        assertEquals("80", api.queryPower());
        assertEquals("V1.00.00.R4421", api.getAPIVersion());
        assertEquals("10000001", api.getMerTerNum().get("terminalNo"));
        HashMap<String, String> card = api.swipeCard("100", "Pay 1.00", (byte) 1);
        // The expected PIN comes from DeviceApiTest.des with PIN_KEY, the block "041234FFFFFFFFFF"
        // and the false flag. swipeCard and requestPin must both return it.
        String pin = DeviceApiTest.des(DeviceApiTest.PIN_KEY, "041234FFFFFFFFFF", false);
        assertEquals("6222021234567890", card.get("pan"));
        assertEquals(pin, card.get("pin"));
        assertEquals(pin, api.requestPin());
        // The three flags from updateWorkKeys, the third false, must match what
        // getWorkKeyUpdatedStatus reports afterwards.
        assertArrayEquals(new boolean[]{true, true, false}, api.updateWorkKeys(DeviceApiTest.PIN_KEY, DeviceApiTest.MAC_KEY, "00"));
        assertArrayEquals(new boolean[]{true, true, false}, api.getWorkKeyUpdatedStatus());
        assertTrue(api.getMainKeyUpdatedStatus());
        assertEquals(DeviceApiTest.des(DeviceApiTest.MAC_KEY, "1122334455667788", true), api.calculateMac("1122334455667788", (byte) 0));
        assertTrue(api.tradeResponse("00"));
        // Boolean.FALSE while connected, but null once disconnect has run.
        assertEquals(Boolean.FALSE, api.confirmTransaction());
        assertTrue(api.setDeviceComParams(5000));
        assertTrue(api.disconnect());
        assertNull(api.confirmTransaction());
    }
}
