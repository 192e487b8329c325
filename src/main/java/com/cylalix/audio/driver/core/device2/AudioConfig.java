/*
 * Holds the parameters AudioUtils uses to build the AudioTrack and the AudioRecord. The
 * constructor sets the music stream, mono 16-bit PCM, microphone input and streaming mode, and
 * uses the given rate for both playback and recording, replacing the 44100 defaults. The buffer
 * sizes stay 0 until createAudioTrack and createAudioRecord fill them in. The configure methods do
 * nothing, and both state getters always return 0.
 */
package com.cylalix.audio.driver.core.device2;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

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
    
    public AudioConfig(int rate) {
        sampleRate = 44100;
        streamType = AudioManager.STREAM_MUSIC;
        recordChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        recordSampleRate = 44100;
        channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        audioSource = MediaRecorder.AudioSource.MIC;
        mode = AudioTrack.MODE_STREAM;
        recordBufferSize = 0;
        recordAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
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
