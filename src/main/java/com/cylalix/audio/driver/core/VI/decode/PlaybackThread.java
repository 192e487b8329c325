/*
 * Runs as its own loop so sends do not block the caller. Each pass takes the pending buffer from a
 * slot guarded by this object's monitor, sleeps ProtocolConfig.playDelay, writes the buffer under
 * AudioUtils.trackLock, then wakes the reader.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.cylalix.audio.driver.core.VI.device.AudioUtils;
import com.cylalix.audio.driver.core.VI.device.Player;
import com.cylalix.audio.driver.core.VI.util.ProtocolConfig;

/**
 * Plays the samples DecodeManager hands over on the current player, then wakes the record thread
 * for the reply. Between sends it waits with a time-out.
 */
public class PlaybackThread extends Thread {
    private DecodeManager manager;
    /**
     * One-slot handoff: a second play() before the loop takes the slot replaces the first buffer,
     * which is then never played.
     */
    private short[] samples = null;

    public PlaybackThread(DecodeManager decodeManager) {
        manager = decodeManager;
    }

    public synchronized void play(short[] samples) {
        this.samples = samples;
        notify();
    }

    public synchronized void wake() {
        notify();
    }

    @Override
    public void run() {
        while (true) {
            short[] next;
            synchronized (this) {
                try {
                    if (samples == null) {
                        // The timed wait also returns without a notify, and an empty slot then
                        // just loops again.
                        wait(100);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                next = samples;
                // Clearing under the lock means each buffer is taken once.
                samples = null;
            }
            if (next == null) {
                continue;
            }
            try {
                Thread.sleep(ProtocolConfig.playDelay);
            } catch (InterruptedException e) {
                return;
            }
            // The lock is held from getting the player to the end of the write; with no player the
            // samples are dropped, yet the reader is still woken.
            synchronized (AudioUtils.trackLock) {
                Player player = AudioUtils.getPlayer();
                if (player != null) {
                    player.write(next, 0, next.length);
                }
            }
            manager.getRecordThread().getReader().wake();
        }
    }
}
