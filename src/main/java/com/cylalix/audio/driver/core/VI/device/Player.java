/*
 * Audio output the playback thread writes 16-bit samples to, with offset and size counted in
 * shorts.
 */
package com.cylalix.audio.driver.core.VI.device;

/**
 * 播放
 */
public interface Player {
    boolean initialize();

    boolean startPlayback();

    void pause();

    void flush();

    void release();

    int getPlaybackPosition();

    int getPlayState();

    int write(short[] samples, int offsetInShorts, int sizeInShorts);
}
