/*
 * Wraps one AudioTrack built by AudioUtils.createTrack from an AudioConfig, and starts it at
 * construction. Every method checks for a missing track, so after a failed creation or a release,
 * calls return ERROR or do nothing. initialize builds and starts a fresh track, which
 * AudioUtils.startAll relies on after stopAll.
 */
package com.cylalix.audio.driver.core.VI.device;

import android.media.AudioTrack;

import com.edog.ELibrary;

/**
 * 播放
 */
public class AudioPlayer implements Player {
    private AudioTrack track = null;
    /**
     * Returned in place of track results when there is no track; AudioRecorder uses it too.
     */
    public static final int ERROR = -1;

    private AudioConfig config;

    static {
        ELibrary.getLibrary().i1("MzM3");
    }

    public AudioPlayer(AudioConfig audioConfig) {
        config = audioConfig;
        initialize();
    }

    @Override
    public boolean initialize() {
        track = AudioUtils.createTrack(config);
        // Returns false when createTrack yields null.
        return  startPlayback();
    }

    @Override
    public boolean startPlayback() {
        if (track == null)
            return  false;
        track.play();
        return  true;
    }

    @Override
    public void pause() {
        if (track != null)
            track.pause();
    }

    @Override
    public void flush() {
        if (track != null)
            track.flush();
    }

    @Override
    public void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    @Override
    public int getPlaybackPosition() {
        return track == null ? ERROR : track.getPlaybackHeadPosition();
    }

    @Override
    public int getPlayState() {
        return track == null ? ERROR : track.getPlayState();
    }

    @Override
    public int write(short[] samples, int offsetInShorts, int sizeInShorts) {
        return track == null ? ERROR : track.write(samples, offsetInShorts, sizeInShorts);
    }
}
