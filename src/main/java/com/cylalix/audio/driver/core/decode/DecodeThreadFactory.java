package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;

import java.util.LinkedList;

class DecodeThreadFactory {
    static  {
        ELibrary.getLibrary().i1("MzA2");
    }
    /**
     * changeBaudrate treats a null result as an unsupported pair of sample rate and tone index.
     */
    public static DecodeThread createDecodeThread(int sampleRate, int toneIndex, LinkedList workingQueue, DecodeManager manager) {
        return null;
    }
}
