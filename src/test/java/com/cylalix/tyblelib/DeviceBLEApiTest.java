/*
 * Tests DeviceBLEApi against BleReaderPeer, a simulated reader installed into Robolectric's
 * Bluetooth shadows. It covers scanning, connecting, command exchange and its status codes,
 * cancel, timeouts, a refused GATT write, reflective calls and debug logging. Calls that wait on
 * time run on a second thread while this thread moves Robolectric's frozen clock forward, since
 * that clock does not move by itself.
 */
package com.cylalix.tyblelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import com.cylalix.stubs.ble.BleReaderPeer;
import com.cylalix.tyblelib.configs.BleConfig;
import com.cylalix.tyblelib.utils.HexBytesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceBLEApiTest {
    private static final String MAC = "00:11:22:33:44:55";
    private DeviceBLEApi api;

    @Before
    public void setUp() {
        // A fixed connect timeout and quiet logging are set before each test, and
        // callMethodReachesPrivateMethods changes the timeout, so it is reset here.
        BleConfig.setConnectTimeout(10000);
        BleConfig.setAllowDebugInfo(false);
        api = new DeviceBLEApi();
        api.init(null);
    }

    /** Runs a blocking call on another thread while the frozen clock is moved on. */
    private static <T> T advancing(Callable<T> call) throws Exception {
        // With no side step, the call is only started and then driven by the clock.
        return advancing(call, () -> null);
    }

    /** The same, with first a step on this thread while the call blocks. */
    private static <T> T advancing(Callable<T> call, Callable<Void> meanwhile) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        thread.start();
        meanwhile.call();
        // Each turn moves the clock 100 ms and gives the call 10 ms of real time, so a 1000 ms
        // scan ends after about ten turns. The loop stops when the call returns or throws, and
        // task.get rethrows any failure.
        while (thread.isAlive()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            thread.join(10);
        }
        return task.get();
    }

    private byte[] exchange(String hex, int expected) {
        byte[] cmd = HexBytesUtils.str2bytes(hex);
        byte[] resp = new byte[512];
        // transCommand returns the reply length and writes the reply into the 512-byte buffer. The
        // peer echoes the command and appends 9000.
        assertEquals(expected, api.transCommand(cmd, cmd.length, resp, 3000));
        return resp;
    }

    @Test
    public void scanFindsTheReader() throws Exception {
        BluetoothDevice reader = BleReaderPeer.install(MAC, "TY-BLE", false);
        // A scan of length 0 returns null, not an empty array.
        assertNull(api.scan(0));
        BluetoothDevice[] found = advancing(() -> api.scan(1000), () -> {
            // An advertisement sent before the scan has registered its callback would be missed,
            // so this waits for the callback first.
            while (shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty())
                Thread.sleep(5);
            BleReaderPeer.advertise(reader);
            // Two advertisements from one device yield one entry, so the scan drops repeats.
            BleReaderPeer.advertise(reader);
            return null;
        });
        assertArrayEquals(new BluetoothDevice[]{reader}, found);
    }

    @Test
    public void connectExchangeDisconnect() {
        BleReaderPeer.install(MAC, "TY-BLE", false);
        // The int overload with 42 connects to nothing, while the installed address connects.
        assertFalse(api.connect(42));
        assertTrue(api.connect(MAC));
        assertTrue(api.isConnected());
        byte[] resp = exchange("F0F000000E", 7);
        assertEquals("f0f000000e9000", HexBytesUtils.bytesToHexString(resp, 7));
        // A length larger than the command array, or a null reply buffer, gives -4; once
        // disconnected, the same call gives -3.
        assertEquals(-4, api.transCommand(new byte[2], 3, resp, 3000));
        assertEquals(-4, api.transCommand(new byte[2], 2, null, 3000));
        assertTrue(api.disConnect());
        assertFalse(api.isConnected());
        assertEquals(-3, api.transCommand(new byte[2], 2, resp, 3000));
    }

    @Test
    public void chainedReplyIsJoined() {
        BleReaderPeer.install(MAC, "TY-BLE", false);
        assertTrue(api.connect(MAC));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 150; i++)
            hex.append(String.format("%02x", i));
        // A 150-byte command gets a chained reply whose pieces are joined into the 150 echoed
        // bytes plus 9000, 152 in all.
        byte[] resp = exchange(hex.toString(), 152);
        assertEquals(hex + "9000", HexBytesUtils.bytesToHexString(resp, 152));
    }

    @Test
    public void cancelGetsTheStopFrame() throws Exception {
        BleReaderPeer.install(MAC, "TY-BLE", false);
        assertTrue(api.connect(MAC));
        // With nothing running, cancel returns true once the reader has answered its stop frame.
        assertTrue(advancing(api::cancel));
    }

    @Test
    public void cancelAbortsARunningExchange() throws Exception {
        // The true flag makes the peer stay silent, so the exchange waits until it is cancelled or
        // times out.
        BleReaderPeer.install(MAC, "TY-BLE", true);
        assertTrue(api.connect(MAC));
        long start = SystemClock.elapsedRealtime();
        FutureTask<Integer> exchange = new FutureTask<>(() -> api.transCommand(new byte[]{1}, 1, new byte[64], 20000));
        new Thread(exchange).start();
        // sendStartTime turns nonzero once the command has been sent, so cancel is only tried
        // while the exchange is waiting.
        while (api.sendStartTime == 0)
            Thread.sleep(1);
        // Cancel itself reports false here, yet the waiting exchange ends with -3 well before its
        // 20000 ms timeout.
        assertFalse(advancing(api::cancel));
        assertEquals(-3, (int) exchange.get());
        assertTrue(SystemClock.elapsedRealtime() - start < 20000);
    }

    @Test
    public void rejectedWriteFailsTheExchange() throws Exception {
        BleReaderPeer.install(MAC, "TY-BLE", false);
        assertTrue(api.connect(MAC));
        // A GATT write status of 1 is not success, so the exchange fails with -3. The daemon
        // thread and the 5 s limit keep a hang from stalling the run.
        shadowOf(api.gatt).setWriteCharacteristicResult(1);
        FutureTask<Integer> task = new FutureTask<>(() -> api.transCommand(new byte[]{1}, 1, new byte[64], 3000));
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        assertEquals(-3, (int) task.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void silentReaderTimesOut() throws Exception {
        BleReaderPeer.install(MAC, "TY-BLE", true);
        assertTrue(api.connect(MAC));
        // With a 500 ms timeout and no answer, the clock loop passes the timeout and -3 comes
        // back.
        assertEquals(-3, (int) advancing(() -> api.transCommand(new byte[]{1}, 1, new byte[64], 500)));
    }

    @Test
    public void connectFailsWithoutAReader() throws Exception {
        // No peer is installed at this address, so connect gives up once the clock passes the
        // 10000 ms timeout.
        assertFalse(advancing(() -> api.connect("00:11:22:33:44:66")));
        assertFalse(api.isConnected());
    }

    @Test
    public void callMethodReachesPrivateMethods() {
        // callMethod takes the name, target, arguments and parameter types in one array.
        // applyTimeout(5000) returns true and sets the connect timeout. An unknown name, or an
        // array holding only the name, gives null.
        assertEquals(true, api.callMethod(new Object[]{"applyTimeout", api, new Object[]{5000L}, new Class<?>[]{long.class}}));
        assertEquals(5000L, BleConfig.getConnectTimeout());
        assertNull(api.callMethod(new Object[]{"missing", api, new Object[0], new Class<?>[0]}));
        assertNull(api.callMethod(new Object[]{"applyTimeout"}));
    }

    @Test
    public void debugInfoIsLoggedOnlyWhenAllowed() {
        api.showDebugInfo("hidden");
        api.setAllowDebugInfo(true);
        api.showDebugInfo("shown");
        // Only the message logged after debug info was enabled reaches the DeviceBLEApi tag.
        assertEquals(1, ShadowLog.getLogsForTag("DeviceBLEApi").stream().filter(l -> l.msg.equals("shown") || l.msg.equals("hidden")).count());
        assertEquals("V1.00.00.R3948", api.getVersion());
    }
}
