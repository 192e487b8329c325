/*
 * Wraps one AudioRecord built by AudioUtils.createRecord and starts recording at construction.
 * Like AudioPlayer, it returns AudioPlayer.ERROR or does nothing while no record object exists,
 * and initialize builds a new one after release.
 */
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

    public AudioRecorder(AudioConfig config) {
        this.config = config;
        initialize();
    }

    @Override
    public boolean initialize() {
        recorder = AudioUtils.createRecord(config);
        return startRecording();
    }

    @Override
    public int getRecordState() {
        return recorder == null ? AudioPlayer.ERROR : recorder.getRecordingState();
    }

    @Override
    public boolean startRecording() {
        if (recorder == null)
            return false;
        recorder.startRecording();
        return true;
    }

    @Override
    public void release() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            // Nulling after release lets initialize create a replacement.
            recorder = null;
        }
    }

    @Override
    public int read(short[] buffer, int offset, int size) {
        return recorder == null ? AudioPlayer.ERROR : recorder.read(buffer, offset, size);
    }
}
