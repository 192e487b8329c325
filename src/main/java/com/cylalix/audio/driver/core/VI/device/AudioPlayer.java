package com.cylalix.audio.driver.core.VI.device;

import android.media.AudioTrack;

import com.edog.ELibrary;

/**
 * 播放
 */
public class AudioPlayer implements Player {
    private AudioTrack track = null;
    /**
     * Value this class uses to report failure.
     */
    public static final int ERROR = -1;

    private AudioConfig config;

    static {
        ELibrary.getLibrary().i1("MzM3");
    }

    /**
     * Keeps the shared config and calls initialize() straight away, so a player is set up when it
     * is constructed.
     */
    public AudioPlayer(AudioConfig audioConfig) {
        config = audioConfig;
        initialize();
    }

    @Override
    public boolean initialize() {
        return  false;
    }

    @Override
    public boolean startPlayback() {

        return  false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void flush() {

    }

    @Override
    public void release() {
    }

    @Override
    public int getPlaybackPosition() {
        return 0;
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public int write(short[] samples, int offsetInShorts, int sizeInShorts) {
        return 0;
    }
}
