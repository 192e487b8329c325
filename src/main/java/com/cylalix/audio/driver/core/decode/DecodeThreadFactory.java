/*
 * Chooses the decoder thread for a tone and sample rate. Base mode at 44100, 22050 and 11025 Hz
 * gives FastDecoder, MediumDecoder and SlowDecoder, and mode three at 44100 Hz also gives
 * SlowDecoder. Any other pair yields null, which changeBaudrate reports as unsupported.
 */
package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;

import java.util.LinkedList;

class DecodeThreadFactory {
    static  {
        ELibrary.getLibrary().i1("MzA2");
    }
    public static DecodeThread createDecodeThread(int sampleRate, int toneIndex, LinkedList workingQueue, DecodeManager manager) {
        if (toneIndex == WaveEncoder.MODE_BASE && sampleRate == WaveEncoder.SAMPLE_RATE_44100) {
            return new FastDecoder(workingQueue, manager);
        } else if (toneIndex == WaveEncoder.MODE_BASE && sampleRate == WaveEncoder.SAMPLE_RATE_22050) {
            return new MediumDecoder(workingQueue, manager);
        } else if ((toneIndex == WaveEncoder.MODE_BASE && sampleRate == WaveEncoder.SAMPLE_RATE_11025)
                || (toneIndex == WaveEncoder.MODE_THREE && sampleRate == WaveEncoder.SAMPLE_RATE_44100)) {
            return new SlowDecoder(workingQueue, manager);
        }
        return null;
    }
}
