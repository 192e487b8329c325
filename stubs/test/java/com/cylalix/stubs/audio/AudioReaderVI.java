/*
 * Stand-in for the audio-jack card reader (a device), as the VI engine drives it. A shadow of
 * AudioTrack hears what the engine plays (Robolectric's own shadow drops short[] writes); the
 * reader decodes the frame (differential Manchester, as SignalEncoder writes it) and answers on
 * the mic, through ShadowAudioRecord's source, with a reply computed from the command: its own
 * bytes (loop-back) with a new CRC, encoded by VI's SignalEncoder at the rate and tone it heard.
 * A frame with a bad CRC gets no reply; a NAK (one-bit frame of 1) gets the last reply again.
 * With connected false the reader hears nothing, as when it is unplugged. Between replies the
 * mic gives silence at the real rate.
 */
package com.cylalix.stubs.audio;

import android.media.AudioTrack;

import com.cylalix.audio.driver.core.VI.decode.SignalEncoder;
import com.cylalix.audio.driver.core.VI.util.Protocol;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@Implements(AudioTrack.class)
public class AudioReaderVI extends ShadowAudioTrack {
    public static volatile boolean connected = true;
    private static short[] reply = new short[0];
    private static short[] lastReply = new short[0];
    private static int position = 0;
    private static int rate = 44100;

    @RealObject
    private AudioTrack track;

    /** Plugs the reader into the mic. */
    public static synchronized void install() {
        connected = true;
        reply = lastReply = new short[0];
        position = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                return speak(buffer, offset, size);
            }
        });
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        short[] samples = new short[size];
        System.arraycopy(data, offset, samples, 0, size);
        if (connected) {
            hear(samples, track.getSampleRate());
        }
        return size;
    }

    private static int speak(short[] buffer, int offset, int size) {
        int count;
        synchronized (AudioReaderVI.class) {
            count = Math.min(size, reply.length - position);
            System.arraycopy(reply, position, buffer, offset, count);
            position += count;
        }
        for (int i = offset + count; i < offset + size; i++) {
            buffer[i] = 0;
        }
        if (count == 0) {
            try {
                Thread.sleep(size * 1000L / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size;
    }

    private static synchronized void hear(short[] samples, int sampleRate) {
        // The preamble's first run is half a bit: 12 at 44100 is tone 0, 3 is tone 3.
        int half = 1;
        while (half < samples.length && Integer.signum(samples[half]) == Integer.signum(samples[0])) {
            half++;
        }
        int tone = sampleRate == 44100 && half < 6 ? 3 : 0;
        List<Integer> bits = decode(samples, half);
        if (bits.size() == 1) {
            if (bits.get(0) == 1) {
                queue(lastReply, sampleRate);
            }
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int i = 0; i + 8 <= bits.size(); i += 8) {
            int b = 0;
            for (int j = 0; j < 8; j++) {
                b |= bits.get(i + j) << j;
            }
            frame.write(b);
        }
        byte[] command = frame.toByteArray();
        if (Protocol.checkCrc(command, command.length)) {
            byte[] answer = Protocol.appendCrc(command, command.length - 2);
            queue(new SignalEncoder().encode(answer, sampleRate, tone), sampleRate);
        }
    }

    private static void queue(short[] samples, int sampleRate) {
        reply = lastReply = samples;
        position = 0;
        rate = sampleRate;
    }

    /**
     * Splits the samples into half bits; after the preamble the first flat period aligns the
     * periods. A period with no mid change is a flat (1 flat and a 0 start a group, 3 end the
     * frame); otherwise a change at its start is a 0 and none a 1.
     */
    private static List<Integer> decode(short[] samples, int half) {
        List<Integer> halves = new ArrayList<>();
        for (int i = 0, run; i < samples.length; i += run) {
            int level = Integer.signum(samples[i]);
            for (run = 1; i + run < samples.length && Integer.signum(samples[i + run]) == level; run++) {
            }
            for (int k = 0; k < (run + half / 2) / half; k++) {
                halves.add(level);
            }
        }
        int start = 1;
        while (start < halves.size() && !halves.get(start).equals(halves.get(start - 1))) {
            start++;
        }
        start--;
        List<Integer> bits = new ArrayList<>();
        int flats = 0;
        for (int i = start; i + 1 < halves.size() && flats < 3; i += 2) {
            int first = halves.get(i), second = halves.get(i + 1);
            if (first == second) {
                flats++;
            } else if (flats == 1) {
                flats = 0;
            } else {
                bits.add(first == halves.get(i - 1) ? 1 : 0);
            }
        }
        return bits;
    }
}
