package com.cylalix.audio.driver.core.VI.decode;

import com.cylalix.audio.driver.core.VI.util.Command;
import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * Demodulates the recorded samples (differential Manchester, bitPeriod samples per half bit, as
 * SignalEncoder writes them) and hands each frame to DecodeManager.onReceive. Runs while the
 * manager's changing flag is set.
 */
public abstract class DecodeThread extends Thread {
    public LinkedList<short[]> queue;
    protected DecodeManager manager;
    /** Samples per half bit. */
    protected int bitPeriod;

    private int abortCode = 0;
    private int runLevel = 0;
    private int runLength = 0;
    /** Half-bit runs of the preamble seen so far; -1 once a frame start has aligned the bits. */
    private int preamble = 0;
    private int firstHalf = 0;
    private int lastHalf = 0;
    private int flats = 0;
    private int bitCount = 0;
    private int currentByte = 0;
    private ByteArrayOutputStream frame = new ByteArrayOutputStream();

    public DecodeThread(LinkedList<short[]> queue, DecodeManager decodeManager) {
        this.queue = queue;
        this.manager = decodeManager;
    }

    protected abstract int process(Command command);

    protected int getType() {
        return 0;
    }

    /**
     * Drops the frame being decoded; code is the manager status that ended the exchange.
     */
    public void abort(int code) {
        synchronized (queue) {
            abortCode = code;
            queue.notify();
        }
    }

    @Override
    public void run() {
        while (manager.changing) {
            short[] samples;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                samples = queue.removeFirst();
                if (abortCode != 0) {
                    abortCode = 0;
                    reset();
                }
            }
            for (short sample : samples) {
                int level = sample > ProtocolConfig.minAvailableAmplitude ? 1 : sample < -ProtocolConfig.minAvailableAmplitude ? -1 : 0;
                if (level == runLevel) {
                    runLength++;
                } else {
                    endRun(runLevel, (runLength + bitPeriod / 2) / bitPeriod);
                    runLevel = level;
                    runLength = 1;
                }
            }
        }
    }

    private void reset() {
        preamble = 0;
        firstHalf = 0;
        flats = 0;
        bitCount = 0;
        currentByte = 0;
        frame.reset();
    }

    /**
     * The preamble has only one-half runs; the first two-half run after it is a frame start's flat
     * period, which fixes where the bits begin. A run longer than a period, or silence, ends it.
     */
    private void endRun(int level, int halves) {
        if (level == 0 || halves < 1 || halves > 2) {
            reset();
        } else if (preamble >= 0) {
            if (halves == 1) {
                preamble++;
            } else if (preamble >= 8) {
                reset();
                preamble = -1;
                flats = 1;
                lastHalf = level;
            } else {
                preamble = 0;
            }
        } else {
            for (int i = 0; i < halves; i++) {
                if (firstHalf == 0) {
                    firstHalf = level;
                } else {
                    period(firstHalf, level);
                    firstHalf = 0;
                }
            }
        }
    }

    /**
     * A period without a mid-bit change is a flat: 1 flat and a 0 bit start a group, 3 flats end
     * the frame. Otherwise a change at the period's start is a 0, none is a 1; LSB first.
     */
    private void period(int first, int second) {
        boolean change = first != lastHalf;
        lastHalf = second;
        if (first == second) {
            if (++flats == 3) {
                endFrame();
            }
        } else if (flats == 1) {
            flats = 0;
            if (!change) {
                reset();
            }
        } else if (flats == 0) {
            currentByte |= (change ? 0 : 1) << (bitCount++ % 8);
            if (bitCount % 8 == 0) {
                frame.write(currentByte);
                currentByte = 0;
            }
        } else {
            reset();
        }
    }

    private void endFrame() {
        byte[] data = frame.toByteArray();
        boolean whole = bitCount > 0 && bitCount % 8 == 0;
        reset();
        process(new Command(data, data.length));
        manager.onReceive(whole ? data : null, whole ? data.length : 0);
    }
}
