/*
 * Robolectric tests of the static DovilaApi audio modem, with the AudioReaderVI shadow in place of
 * the card reader. setUp installs the reader and then calls initSDK(0, 44100) and initAudio, so
 * each test starts on an open link. The reader answers a command with the same bytes, which
 * assertEcho checks. Tests that change baud rate, sample rate, amplitude, lengths, time-out or
 * prefix set them back afterwards, because these settings sit in static state that later tests
 * share. sendUnanswered forces time-outs by moving the shadow clock from the test thread while
 * transCommand waits on a worker thread.
 */
package com.cylalix.audio.driver.core.VI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cylalix.audio.driver.core.DovilaApiTest.withClock;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.VI.decode.SignalEncoder;
import com.cylalix.audio.driver.core.VI.device.AudioUtils;
import com.cylalix.audio.driver.core.VI.util.Protocol;
import com.cylalix.stubs.audio.AudioReaderVI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioReaderVI.class)
public class DovilaApiTest {
    /**
     * The 7-byte command that most tests send; its length, 7, is also what FileTool must record.
     */
    private static final byte[] QUERY = {(byte) 0xF0, (byte) 0xC7, 0x00, 0x00, 0x02, 0x01, (byte) 0xF4};

    /** Stands in for the FileUtils plugin; counts the per-command createInstance calls. */
    public static class FileTool {
        /**
         * Stays -1 until createInstance runs; it is static and never reset, so it keeps the last
         * length across tests.
         */
        static int lastLength = -1;

        /**
         * Returns null because the test only needs the recorded length, not an instance.
         */
        public static Object createInstance(int length, int mode) {
            lastLength = length;
            return null;
        }
    }

    @Before
    public void setUp() {
        AudioReaderVI.install();
        DovilaApi.initSDK(0, 44100);
        DovilaApi.initAudio();
    }

    /**
     * transCommand returns the reply length, and the reply is an echo, so the reply must equal the
     * command in both length and leading bytes; 260 bytes leaves room for any reply.
     */
    private static void assertEcho(byte[] command) {
        byte[] res = new byte[260];
        assertEquals(command.length, DovilaApi.transCommand(command, command.length, res));
        assertArrayEquals(command, Arrays.copyOf(res, command.length));
    }

    @Test
    public void transCommandGetsTheReadersReply() {
        // Once FileTool is registered, the engine reports each command's length to createInstance;
        // the assert below expects 7 for QUERY.
        DovilaApi.registerFileUtils(FileTool.class);
        assertEcho(QUERY);
        assertEquals(QUERY.length, FileTool.lastLength);
        assertEcho(new byte[]{(byte) 0xF0, (byte) 0xC6, 0x00, 0x01, 0x02, 0x00, 0x64});
    }

    @Test
    public void changeBaudrateAndSampleRateKeepTheLink() {
        // Each change is followed by an echo, then put back to 0 and 44100 to match what setUp
        // opened.
        assertTrue(DovilaApi.changeBaudrate(3));
        assertEcho(QUERY);
        assertTrue(DovilaApi.changeBaudrate(0));
        assertTrue(DovilaApi.changeSampleRate(22050));
        assertEcho(QUERY);
        assertTrue(DovilaApi.changeSampleRate(44100));
    }

    @Test
    public void tunedModemStillTalks() {
        DovilaApi.setMaxAmplitude(8000);
        DovilaApi.setPreLength(50);
        DovilaApi.setEndLength(50);
        assertEcho(QUERY);
        // Restores 16383, 100 and 100 so later tests in the same JVM run with the same modem
        // settings.
        DovilaApi.setMaxAmplitude(16383);
        DovilaApi.setPreLength(100);
        DovilaApi.setEndLength(100);
    }

    @Test
    public void uninitAudioStopsUntilInitAudio() {
        DovilaApi.uninitAudio();
        assertEquals(-1, AudioUtils.getRecorder().getRecordState()); // the mic is let go
        // With audio down, transCommand returns -4 until initAudio opens the link again.
        assertEquals(-4, DovilaApi.transCommand(QUERY, QUERY.length, new byte[260]));
        DovilaApi.initAudio();
        assertEcho(QUERY);
    }

    @Test
    public void decodeFromFileRightAfterACommandReadsTheFileAtOnce() throws Exception {
        byte[] reply = {(byte) 0x9F, 0x36, 0x02, 0x06, 0x1A, (byte) 0x90, 0x00};
        // Builds the reader's reply as audio: a CRC is appended, the result is encoded at 44100
        // Hz, and each 16-bit sample is written little-endian, so 0x1234 becomes the bytes 0x34,
        // 0x12.
        short[] samples = new SignalEncoder().encode(Protocol.appendCrc(reply, reply.length), 44100, 0);
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        File file = File.createTempFile("reply", ".pcm");
        Files.write(file.toPath(), bytes);
        byte[] res = new byte[260];
        // Three rounds, each right after a command, show that decodeFromFile returns well inside
        // the time-out every time, not only on the first call.
        for (int i = 0; i < 3; i++) {
            assertEcho(QUERY);
            long start = SystemClock.elapsedRealtime();
            assertEquals(reply.length, withClock(() -> DovilaApi.decodeFromFile(file.getPath(), res)));
            assertArrayEquals(reply, Arrays.copyOf(res, reply.length));
            assertTrue(SystemClock.elapsedRealtime() - start < 1000); // the time-out is 3000
        }
    }

    /**
     * Sends QUERY on another thread with the reader unplugged and lets time-outs pass until the
     * exchange ends; with plugBack the reader is plugged in again after the first time-out.
     */
    private static int sendUnanswered(byte[] res, boolean plugBack) throws Exception {
        // With the reader unplugged, each loop moves the clock 1100 ms, past the 1000 ms time-out,
        // and then sets connected to plugBack. The first 200 ms sleep lets the worker start
        // waiting, and the loop stops after 100 rounds at most. The time-out goes back to 3000
        // before result.get blocks for the outcome.
        AudioReaderVI.connected = false;
        DovilaApi.setTimeOut(1000);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Integer> result = executor.submit(() -> DovilaApi.transCommand(QUERY, QUERY.length, res));
        executor.shutdown();
        Thread.sleep(200);
        for (int i = 0; i < 100 && !result.isDone(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            AudioReaderVI.connected = plugBack;
            Thread.sleep(50);
        }
        DovilaApi.setTimeOut(3000);
        return result.get();
    }

    @Test
    public void errorPaths() throws Exception {
        // Passing 5 as the extra argument makes transCommand return -5 without an exchange.
        assertEquals(-5, DovilaApi.transCommand(QUERY, QUERY.length, new byte[260], 5));
        // An unplugged reader never answers: the exchange fails once the time-out has passed.
        assertEquals(-3, sendUnanswered(new byte[260], false));
    }

    @Test
    public void timedOutCommandIsResentWithSendIds() throws Exception {
        // With the prefix on, and the reader plugged back after the first time-out, the resent
        // command is echoed in full; the prefix is turned off again before the asserts.
        DovilaApi.setCmdPrefix(true);
        byte[] res = new byte[260];
        int length = sendUnanswered(res, true);
        DovilaApi.setCmdPrefix(false);
        assertEquals(QUERY.length, length);
        assertArrayEquals(QUERY, Arrays.copyOf(res, QUERY.length));
    }
}
