package com.cylalix.bluetoothsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.cylalix.bluetoothsdk.connect.CommThread;
import com.cylalix.stubs.bluetooth.ClassicReader;
import com.cylalix.usbsdk.util.CCID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlueToothApiTest {
    /**
     * 5-byte command; the reader returns it followed by 0x90 0x00, 7 bytes in all.
     */
    private static final byte[] SWIPE_CARD = {(byte) 0xF0, (byte) 0xF0, 0, 0, 0x0E};
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private ClassicReader reader;
    private final byte[] resp = new byte[1024];

    @Before
    public void setUp() throws Exception {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        socket = device.createRfcommSocketToServiceRecord(BlueToothApi.SPP_UUID);
        reader = new ClassicReader(socket);
        // The cache is static, so it is cleared to keep entries from an earlier test out of this
        // one.
        CommThread.ccidCache.clear();
    }

    @After
    public void tearDown() throws Exception {
        BlueToothApi.disconnectDevice();
        reader.close();
        // CommThread's threads share its static caches with the next test's: let them end. Their
        // waits run on the frozen clock, or on the cache's monitor.
        Field field = CommThread.class.getDeclaredField("receiveCache");
        field.setAccessible(true);
        Object cache = field.get(null);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // For each matching thread, up to 500 rounds of notifyAll, a 4 s clock jump and a 10
            // ms join. This covers a thread waiting on the monitor as well as one waiting on the
            // frozen clock.
            for (int i = 0; i < 500 && t.isAlive() && t.getName().matches("CCIDThread|receiveThread"); i++) {
                synchronized (cache) {
                    cache.notifyAll();
                }
                ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
                t.join(10);
            }
            assertFalse(t.getName() + " still running", t.isAlive() && t.getName().matches("CCIDThread|receiveThread"));
        }
        // ReceiveThread's exit marker may stay queued when CCIDThread ended first
        ((Collection<?>) cache).clear();
    }

    @Test
    public void commandGetsReaderReply() {
        assertTrue(BlueToothApi.connectDevice(device));
        assertEquals(7, BlueToothApi.transCommand(SWIPE_CARD, 5, resp, 3000));
        assertArrayEquals(new byte[]{(byte) 0xF0, (byte) 0xF0, 0, 0, 0x0E, (byte) 0x90, 0}, Arrays.copyOf(resp, 7));
    }

    @Test
    public void waitFramesAreDropped() {
        // The reader first sends two wait frames; the reply is still 7 bytes, with 0x90 at index
        // 5.
        reader.waitFrames = 2;
        assertTrue(BlueToothApi.connectDevice(device));
        assertEquals(7, BlueToothApi.transCommand(SWIPE_CARD, 5, resp, 3000));
        assertEquals((byte) 0x90, resp[5]);
    }

    @Test
    public void lateHeaderStillGetsItsBody() throws Exception {
        // The reader delays its header by 3500 ms, inside the 5000 ms time-out. The test waits up
        // to about 2 s of real time before moving the clock.
        reader.lateMillis = 3500;
        assertTrue(BlueToothApi.connectDevice(device));
        FutureTask<Integer> task = new FutureTask<>(() -> BlueToothApi.transCommand(new byte[250], 250, resp, 5000));
        new Thread(task).start();
        for (int i = 0; i < 100 && !task.isDone(); i++) {
            Thread.sleep(20);
        }
        // a reply lost on the way times out
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // 250 data bytes plus two status bytes give 252, with 0x90 at index 250.
        assertEquals(252, (int) task.get());
        assertEquals((byte) 0x90, resp[250]);
    }

    @Test
    public void chainedReplyIsPulledByEmptyFrames() {
        byte[] apdu = new byte[300];
        for (int i = 0; i < apdu.length; i++) {
            apdu[i] = (byte) i;
        }
        assertTrue(BlueToothApi.connectDevice(device));
        // The first exchange returns PACKET_LIMIT bytes, holding the first 256 bytes of the
        // 300-byte APDU. An empty command then pulls the other 44 bytes plus 2 status bytes, which
        // gives 46.
        assertEquals(ClassicReader.PACKET_LIMIT, BlueToothApi.transCommand(apdu, 300, resp, 3000));
        assertArrayEquals(Arrays.copyOf(apdu, 256), Arrays.copyOf(resp, 256));
        assertEquals(46, BlueToothApi.transCommand(new byte[0], 0, resp, 3000));
        assertArrayEquals(Arrays.copyOfRange(apdu, 256, 300), Arrays.copyOf(resp, 44));
        assertEquals((byte) 0x90, resp[44]);
        // nothing left: a stop frame comes back raw
        assertEquals(10, BlueToothApi.transCommand(new byte[0], 0, resp, 3000));
        assertEquals((byte) 0x81, resp[0]);
    }

    @Test
    public void cancelDropsPendingChain() {
        CommThread link = new CommThread(socket);
        try {
            // fillCmd frames the 300 bytes into 310 bytes; the direct CommThread returns the first
            // 256-byte chunk.
            byte[] frame = CCID.fillCmd(new byte[300], 300);
            assertEquals(256, link.transCommand(frame, 310, resp, 3000));
            // The cancel and the query that follows each get a 10-byte frame starting 0x81, not
            // the rest of the chain.
            assertEquals(10, link.transCommand(CCID.CANCEL_CMD, 10, resp));
            assertEquals((byte) 0x81, resp[0]);
            assertEquals(10, link.transCommand(CCID.queryCardCCID(), 10, resp));
            assertEquals((byte) 0x81, resp[0]);
        } finally {
            // Disconnecting in finally stops the link's threads even if an assert fails.
            link.disconnect();
        }
    }

    @Test
    public void silentReaderTimesOut() throws Exception {
        assertTrue(BlueToothApi.connectDevice(device));
        // The reader is closed after connecting. The clock then moves 500 ms per loop until the
        // 2000 ms time-out ends the exchange with -3.
        reader.close();
        FutureTask<Integer> task = new FutureTask<>(() -> BlueToothApi.transCommand(SWIPE_CARD, 5, resp, 2000));
        new Thread(task).start();
        while (!task.isDone()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(-3, (int) task.get());
    }
}
