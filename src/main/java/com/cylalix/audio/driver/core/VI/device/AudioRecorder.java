package com.cylalix.audio.driver.core.VI.device;

import android.media.AudioRecord;

import com.edog.ELibrary;

/**
 *
 * 录制相关
 */
class AudioRecorder implements Recorder {
    private AudioRecord recorder = null;

    private AudioConfig config;

    static {
        ELibrary.getLibrary().i1("MzM2");
    }

    /**
     * Stores the shared config and calls initialize() at once, so a new recorder is set up when it
     * is built.
     */
    public AudioRecorder(AudioConfig config) {
        this.config = config;
        initialize();
    }

    @Override
    public boolean initialize() {
        return false;
    }

    @Override
    public int getRecordState() {
        return 0;
    }

    @Override
    public boolean startRecording() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public int read(short[] buffer, int offset, int size) {
        return 0;
    }
}
