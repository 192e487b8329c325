/*
 * A DecodeThread for MODE_0 at 11025 Hz and MODE_3 at 44100 Hz, where the encoder uses 6 samples
 * per bit; bitPeriod is half of that, 3.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.VI.util.Command;

import java.util.LinkedList;

public class Decoder3 extends DecodeThread {

    static {
        ELibrary.getLibrary().i1("MzM5");
    }

    public Decoder3(LinkedList<short[]> queue, DecodeManager decodeManager) {
        super(queue, decodeManager);
        bitPeriod = 3;
    }

    @Override
    protected int process(Command command) {
        return  0;
    }

    @Override
    protected int getType() {
        return  0;
    }
}
