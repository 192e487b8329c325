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
     * Callers treat a null result as an unsupported pairing of sample rate and bit rate.
     */
    public static DecodeThread createDecoder(int samplesPerSecond, int bitsPerSecond, LinkedList<short[]> queue, DecodeManager decodeManager) {
        return null;
    }
}
