package com.cylalix.audio.driver.core.device2;

import com.edog.ELibrary;

public class AudioConfig {
    int streamType;
    int sampleRate;
    int channelConfig;
    int audioFormat;
    int mode;
    int bufferSize;
    int recordSampleRate;
    int recordChannelConfig;
    int recordAudioFormat;
    int audioSource;
    int recordBufferSize;
    
    static {
        ELibrary.getLibrary().i1("MzAy");
    }
    
    /**
     * rate overrides both sampleRate and recordSampleRate, so the 44100 defaults above never
     * survive construction. The other fields go straight into the AudioTrack and AudioRecord
     * constructors.
     */
    public AudioConfig(int rate) {
        sampleRate = 44100;
        streamType = 3;
        recordChannelConfig = 2;
        recordSampleRate = 44100;
        channelConfig = 2;
        audioFormat = 2;
        audioSource = 1;
        mode = 1;
        recordBufferSize = 0;
        recordAudioFormat = 2;
        bufferSize = 0;
        sampleRate = rate;
        recordSampleRate = rate;
    }
    
    public void configurePlayback(int streamType, int sampleRate, int channelConfig, int audioFormat, int mode) {}
    
    public void configureCapture(int streamType, int sampleRate, int channelConfig, int audioFormat, int mode, int audioSource, int bufferSize) {}
    
    public int getRecordState(){
    	return 0;
    }
    
    public int getTrackState() {
        return 0;
    }
}
