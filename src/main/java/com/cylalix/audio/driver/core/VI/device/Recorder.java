/*
 * Audio input the record thread polls with read into a short buffer.
 */
package com.cylalix.audio.driver.core.VI.device;

/**
 * 录制
 */
public interface Recorder {
    boolean initialize();

    int getRecordState();

    boolean startRecording();

    void release();

    int read(short[] buffer, int offset, int size);
}
