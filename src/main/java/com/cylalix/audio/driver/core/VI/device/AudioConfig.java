/*
 * Holds the playback and recording parameters that AudioUtils passes to AudioTrack and
 * AudioRecord. These are mono 16-bit PCM on the music stream in streaming mode, recorded from the
 * microphone, with both sides at the constructor's sample rate.
 */
package com.cylalix.audio.driver.core.VI.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.edog.ELibrary;

public class AudioConfig
{
    int     streamType              = AudioManager.STREAM_MUSIC;
    int     sampleRate              = 44100;
    int     channelConfig           = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int     audioFormat             = AudioFormat.ENCODING_PCM_16BIT;
    int     mode                    = AudioTrack.MODE_STREAM;
    /**
     * Set by AudioUtils.createTrack to the platform minimum, or to 0 when that query fails.
     */
    int     bufferSize              = 0;
    
    int     recordSampleRate        = 44100;
    int     recordChannelConfig     = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    int     recordFormat            = AudioFormat.ENCODING_PCM_16BIT;
    int     recordSource            = MediaRecorder.AudioSource.MIC;
    /**
     * Set by AudioUtils.createRecord to the platform minimum, raised to the configured floor.
     */
    int     recordBufferSize        = 0;

    static {
        ELibrary.getLibrary().i1("MzM4");
    }

    public AudioConfig(int sampleRate) {
        super();
        this.sampleRate = sampleRate;
        this.recordSampleRate = sampleRate;
    }

    public void setTrackParams(int streamType, int sampleRate, int channelConfig,
                               int audioFormat, int mode)
    {
    }

    public void setRecordParams(int recordSource, int sampleRate, int channelConfig, int recordFormat, int bufferSizeInBytes, int sampleLength, int bufferSize)
    {
    }

    public int getSampleRate()
    {
        return  0;
    }

    public int getStatus()
    {
        return  0;
    }
}
