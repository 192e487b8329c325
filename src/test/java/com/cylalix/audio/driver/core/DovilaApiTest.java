/*
 * Drives the DovilaApi facades of packages I, II, III and V. A successful exchange puts the sent
 * frame itself back in res, and assertEcho checks exactly that. The tests cover the result codes
 * before init, after uninitAudio, for a baud a facade was not set up for, for bad CRCs and for
 * silence. They also decode a reply from a PCM file. The facades' waits use SystemClock, so calls
 * that must wait run under withClock on another thread.
 */
package com.cylalix.audio.driver.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.decode.WaveEncoder;
import com.cylalix.audio.driver.core.engine.common.FrameCodec;
import com.cylalix.stubs.audio.ReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Each facade keeps static state, so each is started in one test of a sandbox only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderStandIn.Track.class, application = Application.class)
public class DovilaApiTest {
    /**
     * The frame every test sends; assertEcho expects these exact bytes back.
     */
    private static final byte[] SET = {(byte) 0xF0, (byte) 0xC6, 0, 1, 2, 0x12, 0x34};
    /**
     * Zeroed by assertEcho after each check, so bytes left from one exchange cannot pass the next.
     */
    private final byte[] res = new byte[260];

    /** The debug file tool, told of each command's length. */
    public static class FileTool {
        /**
         * Stays -1 until a facade calls createInstance. It is static, so a value set in one test
         * carries over within the sandbox.
         */
        static int commandLength = -1;

        /**
         * Returns null. Only the length passed in is checked.
         */
        public static Object createInstance(int length, int tone) {
            commandLength = length;
            return null;
        }
    }

    @Before
    public void setUp() {
        ReaderStandIn.install();
    }

    @After
    public void tearDown() {
        ReaderStandIn.uninstall();
    }

    /**
     * Checks that the result is SET's length and that res starts with SET, then clears res.
     */
    private void assertEcho(int len) {
        assertEquals(SET.length, len);
        assertArrayEquals(SET, Arrays.copyOf(res, len));
        Arrays.fill(res, (byte) 0);
    }

    /** Runs call on another thread, moving the clock on at the real pace until it returns. */
    public static int withClock(Callable<Integer> call) throws Exception {
        FutureTask<Integer> task = new FutureTask<>(call);
        new Thread(task).start();
        // Unlike ConfigTestSupport.withClock, each step advances the clock by the real time passed
        // since the last one, not by a fixed 10 ms.
        for (long last = System.nanoTime(), now; ; last = now) {
            try {
                // A failure inside call surfaces here as an ExecutionException, which ends the
                // loop.
                return task.get(10, TimeUnit.MILLISECONDS); // returns as soon as call does
            } catch (TimeoutException e) {
                now = System.nanoTime();
                ShadowSystemClock.advanceBy(Duration.ofNanos(now - last));
            }
        }
    }

    @Test
    public void facadeIII_opensSendsReconfiguresAndDecodesAFile() throws Exception {
        // Before initSDK the facade refuses with -9.
        assertEquals(-9, com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
        com.cylalix.audio.driver.core.III.DovilaApi.initSDK(0);
        // From here on, each transCommand tells FileTool the command length: 7 for SET.
        com.cylalix.audio.driver.core.III.DovilaApi.registerFileUtils(FileTool.class);
        assertEcho(com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
        assertEquals(SET.length, FileTool.commandLength);
        // The baud change returns true, and the next exchange still echoes.
        assertEquals(true, com.cylalix.audio.driver.core.III.DovilaApi.changeBaudrate(3));
        assertEcho(com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
        com.cylalix.audio.driver.core.III.DovilaApi.uninitAudio();
        // After uninitAudio the result is -4 until initAudio runs.
        assertEquals(-4, com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
        com.cylalix.audio.driver.core.III.DovilaApi.initAudio();
        assertEcho(com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
        com.cylalix.audio.driver.core.III.DovilaApi.changeBaudrate(0);
        assertEquals(true, com.cylalix.audio.driver.core.III.DovilaApi.changeSampleRate(22050));
        assertEcho(com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));

        byte[] reply = {(byte) 0x9F, 0x36, 0x02, 0x06, 0x1A, (byte) 0x90, 0x00};
        // The reply gets a CRC appended and is encoded at 22050, the rate set above. It is then
        // stored as 16-bit little-endian PCM.
        short[] samples = new WaveEncoder().encodeFrame(FrameCodec.appendCrc(reply, reply.length), 22050, 0);
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(samples);
        File file = File.createTempFile("reply", ".pcm");
        Files.write(file.toPath(), pcm.array());
        for (int i = 0; i < 3; i++) { // a file decoded right after a command is read at once
            assertEcho(com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res));
            long start = SystemClock.elapsedRealtime();
            // Decoding runs under withClock. It returns the 7 reply bytes, without the CRC.
            assertEquals(reply.length, withClock(() -> com.cylalix.audio.driver.core.III.DovilaApi.decodeFromFile(file.getPath(), res)));
            assertArrayEquals(reply, Arrays.copyOf(res, reply.length));
            // Elapsed time is measured on the shadow clock, which withClock moves at real pace.
            assertTrue(SystemClock.elapsedRealtime() - start < 1000); // the time-out is 3000
        }
    }

    @Test
    @Config(instrumentedPackages = "com.cylalix.audio.driver.core.I") // own sandbox: fresh facades
    public void threeArgumentInitSdk_sendsAtItsBaud3() throws Exception {
        // Each facade is set up with the three-argument initSDK ending in 3 and must still echo.
        // Each send runs under withClock.
        com.cylalix.audio.driver.core.I.DovilaApi.initSDK(44100, 100, 3);
        assertEcho(withClock(() -> com.cylalix.audio.driver.core.I.DovilaApi.transCommand(SET, SET.length, res)));
        com.cylalix.audio.driver.core.II.DovilaApi.initSDK(44100, 100, 3);
        assertEcho(withClock(() -> com.cylalix.audio.driver.core.II.DovilaApi.transCommand(SET, SET.length, res)));
        com.cylalix.audio.driver.core.III.DovilaApi.initSDK(44100, 100, 3);
        assertEcho(withClock(() -> com.cylalix.audio.driver.core.III.DovilaApi.transCommand(SET, SET.length, res)));
        com.cylalix.audio.driver.core.V.DovilaApi.initSDK(44100, 100, 3);
        assertEcho(withClock(() -> com.cylalix.audio.driver.core.V.DovilaApi.transCommand(SET, SET.length, res)));
    }

    @Test
    public void facadeI_baud0At22050_rejectsBaud3() {
        com.cylalix.audio.driver.core.I.DovilaApi.initSDK(0, 22050);
        assertEcho(com.cylalix.audio.driver.core.I.DovilaApi.transCommand(SET, SET.length, res));
        // A facade set up at baud 0 answers -5 when one call asks for baud 3.
        assertEquals(-5, com.cylalix.audio.driver.core.I.DovilaApi.transCommand(SET, SET.length, res, 3));
    }

    @Test
    public void facadeII_baud3_badCrcRetriesWithNakThenFails() throws Exception {
        com.cylalix.audio.driver.core.II.DovilaApi.initSDK(3, 44100);
        assertEcho(com.cylalix.audio.driver.core.II.DovilaApi.transCommand(SET, SET.length, res));
        // badCrc and framesHeard are static. framesHeard is zeroed so that only this exchange is
        // counted.
        ReaderStandIn.badCrc = true;
        ReaderStandIn.framesHeard = 0;
        assertEquals(-3, com.cylalix.audio.driver.core.II.DovilaApi.transCommand(SET, SET.length, res));
        assertEquals(6, ReaderStandIn.framesHeard); // the command and 5 NAKs
    }

    @Test
    public void facadeV_noAnswerResendsThenTimesOut() throws Exception {
        // As with facade III, the result is -9 before init.
        assertEquals(-9, com.cylalix.audio.driver.core.V.DovilaApi.transCommand(SET, SET.length, res));
        com.cylalix.audio.driver.core.V.DovilaApi.initSDK(0);
        assertEcho(com.cylalix.audio.driver.core.V.DovilaApi.transCommand(SET, SET.length, res));
        // A 200 ms time-out keeps the six tries short, and withClock moves the clock past each
        // one.
        com.cylalix.audio.driver.core.V.DovilaApi.setTimeOut(200);
        ReaderStandIn.silent = true;
        ReaderStandIn.framesHeard = 0;
        // With no answer, the resends run out and the result is -3, the same code as for bad CRCs.
        assertEquals(-3, withClock(() -> com.cylalix.audio.driver.core.V.DovilaApi.transCommand(SET, SET.length, res)));
        assertEquals(6, ReaderStandIn.framesHeard); // the command and 5 resends
    }
}
