package com.cylalix.audio.driver.core.VI.decode;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.VI.device.AudioUtils;
import com.cylalix.audio.driver.core.VI.device.Recorder;
import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * After each send, reads the recorder (or ProtocolConfig.sourcePath) into the manager's sample queue
 * until the exchange has its reply, gives up or ends, or the next send starts a cycle of its own;
 * between sends it waits on manager.lock.
 */
public class RecordThread extends Thread {
    private DecodeManager manager;
    private volatile boolean woken = false;
    /** -1 when the last read cycle ended without a reply. */
    private volatile int readResult = 0;

    public RecordThread(DecodeManager decodeManager) {
        manager = decodeManager;
    }

    public int getReadResult() {
        return readResult;
    }

    /**
     * The sampler that fills the decode queue is this thread.
     */
    public RecordThread getReader() {
        return this;
    }

    /**
     * Starts a read cycle: after a send, or once prepare() has made a new recorder.
     */
    public void wake() {
        synchronized (manager.lock) {
            woken = true;
            manager.lock.notifyAll();
        }
    }

    @Override
    public void run() {
        short[] buffer = new short[1024];
        while (true) {
            synchronized (manager.lock) {
                try {
                    while (!woken) {
                        manager.lock.wait();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                woken = false;
            }
            readResult = 0;
            byte exchange = DecodeManager.getSendIdCounter();
            // This cycle's samples do not follow on from the last one's: a silent sample between
            // them keeps the decoder from joining two frames.
            queue(new short[1]);
            if (ProtocolConfig.sourcePath != null) {
                readFile(ProtocolConfig.sourcePath);
            }
            while (!woken && exchange == DecodeManager.getSendIdCounter() && (readResult = cycleResult()) == 0) {
                int count = -1;
                if (ProtocolConfig.sourcePath == null) {
                    synchronized (AudioUtils.recordLock) {
                        Recorder recorder = AudioUtils.getRecorder();
                        if (recorder != null) {
                            count = recorder.read(buffer, 0, buffer.length);
                        }
                    }
                }
                if (count > 0) {
                    queue(Arrays.copyOf(buffer, count));
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 1 once the exchange has a reply, -1 once it failed or timed out, else 0.
     */
    private int cycleResult() {
        int state = manager.getCommandState();
        if (state == DecodeManager.STATUS_OK || state == DecodeManager.STATUS_ERROR_CRC) {
            return 1;
        } else if (state == DecodeManager.STATUS_RESEND || state == DecodeManager.STATUS_NONE
                || manager.getDecodeState() == DecodeManager.STATUS_BUSY
                || SystemClock.elapsedRealtime() - AudioUtils.lastActiveTime > ProtocolConfig.timeout) {
            return -1;
        }
        return 0;
    }

    private void queue(short[] samples) {
        synchronized (manager.sampleQueue) {
            manager.sampleQueue.add(samples);
            manager.sampleQueue.notify();
        }
    }

    /**
     * The file holds raw PCM16 samples, little-endian, followed here by silence so the last
     * frame ends.
     */
    private void readFile(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            short[] samples = new short[bytes.length / 2 + 1024];
            for (int i = 0; i < bytes.length / 2; i++) {
                samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
            }
            queue(samples);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
