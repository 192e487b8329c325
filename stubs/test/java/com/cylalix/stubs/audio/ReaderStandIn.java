/*
 * Stand-in for the audio-jack card reader (a device). It hears each frame the engine plays on
 * Robolectric's AudioTrack, decodes it with the engine's own demodulator and answers on the
 * microphone (ShadowAudioRecord's source) with a frame built by the project's own WaveEncoder:
 * a loop-back reader, the reply carries the command's own bytes (sendId prefix included) back.
 * A one-bit frame with a 1 (the host's NAK) is answered with the last reply again.
 *
 * Use: @Config(shadows = ReaderStandIn.Track.class) on the test class, install() before each
 * test, uninstall() after it. silent = true: it hears but never answers; badCrc = true: each
 * reply's CRC is spoiled. framesHeard counts the frames it decoded.
 */
package com.cylalix.stubs.audio;

import android.media.AudioTrack;

import com.cylalix.audio.driver.core.decode.DecodeThread;
import com.cylalix.audio.driver.core.decode.WaveEncoder;
import com.cylalix.audio.driver.core.engine.common.DecodeTask;
import com.cylalix.audio.driver.core.engine.common.FrameCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.LinkedList;

public class ReaderStandIn {
    public static volatile boolean silent = false;
    public static volatile boolean badCrc = false;
    public static volatile int framesHeard = 0;
    private static short[] reply = new short[0];
    private static short[] lastReply = null;
    private static int position = 0;
    private static int rate = 44100;

    public static synchronized void install() {
        silent = false;
        badCrc = false;
        framesHeard = 0;
        reply = new short[0];
        position = 0;
        lastReply = null;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return answer(buffer, offset, size);
            }
        });
    }

    public static void uninstall() {
        ShadowAudioRecord.clearSource();
    }

    /** The reply's next samples, then silence at the line's pace. */
    private static int answer(short[] buffer, int offset, int size) {
        int n;
        synchronized (ReaderStandIn.class) {
            n = Math.min(size, reply.length - position);
            System.arraycopy(reply, position, buffer, offset, n);
            position += n;
        }
        for (int i = offset + n; i < offset + size; i++) {
            buffer[i] = 0;
        }
        if (n == 0) {
            try {
                Thread.sleep(size * 1000L / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size;
    }

    private static synchronized void hear(short[] samples, int offset, int size, int sampleRate) {
        rate = sampleRate;
        // at 44100 both line speeds are possible: only the matching half-bit decodes a frame
        int[] halfBits = sampleRate == 44100 ? new int[] {12, 3} : new int[] {sampleRate == 22050 ? 6 : 3};
        for (int halfBit : halfBits) {
            Listener listener = new Listener(halfBit, sampleRate == 44100 && halfBit == 3 ? 3 : 0);
            listener.demodulate(samples, offset, size);
            listener.demodulate(new short[1], 0, 1);
        }
    }

    private static void queue(short[] samples) {
        lastReply = samples;
        if (!silent && samples != null) {
            reply = samples;
            position = 0;
        }
    }

    private static class Listener extends DecodeThread {
        private final int tone;

        Listener(int halfBit, int tone) {
            super(new LinkedList(), null);
            symbolLength = halfBit;
            this.tone = tone;
        }

        @Override
        protected int processTask(DecodeTask task) {
            return 0;
        }

        @Override
        protected void frameDecoded(byte[] data, int bitCount) {
            framesHeard++;
            if (bitCount < 16) {
                if ((data[0] & 1) == 1 && lastReply != null) {
                    queue(lastReply);
                }
                return;
            }
            int len = bitCount / 8 - 2;
            byte[] frame = FrameCodec.appendCrc(data, len);
            if (badCrc) {
                frame[len] ^= 1;
            }
            queue(new WaveEncoder().encodeFrame(frame, rate, tone));
        }
    }

    /** AudioTrack whose short writes reach the reader. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            hear(data, offset, size, track.getSampleRate());
            return size;
        }
    }
}
