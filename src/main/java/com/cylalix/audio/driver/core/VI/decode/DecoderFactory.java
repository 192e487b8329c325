/*
 * Chooses the decoder thread class for a mode and sample rate, covering the pairs SignalEncoder
 * can encode; DecodeManager.changeBaudrate starts what it returns.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.edog.ELibrary;

import java.util.LinkedList;

/**
 * 提供不同 采样率和波特率 的decoder
 */
class DecoderFactory {

    static {
        ELibrary.getLibrary().i1("MzQy");
    }

    /**
     * Returns null for any other pair, such as MODE_1 at any rate or MODE_0 at 48000 Hz.
     * changeBaudrate then logs the pair as unsupported and starts nothing.
     */
    public static DecodeThread createDecoder(int samplesPerSecond, int mode, LinkedList<short[]> queue, DecodeManager decodeManager) {
        if (mode == SignalEncoder.MODE_0 && samplesPerSecond == SignalEncoder.RATE_44100)
            return new Decoder12(queue, decodeManager);
        if (mode == SignalEncoder.MODE_0 && samplesPerSecond == SignalEncoder.RATE_22050)
            return new Decoder6(queue, decodeManager);
        if ((mode == SignalEncoder.MODE_0 && samplesPerSecond == SignalEncoder.RATE_11025)
                || (mode == SignalEncoder.MODE_3 && samplesPerSecond == SignalEncoder.RATE_44100))
            return new Decoder3(queue, decodeManager);
        return null;
    }
}
