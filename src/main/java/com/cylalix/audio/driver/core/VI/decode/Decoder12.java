/*
 * A DecodeThread that DecoderFactory picks for MODE_0 at 44100 Hz; it sets bitPeriod to 12, half
 * the encoder's 24 samples per bit for that pair.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.VI.util.Command;

import java.util.LinkedList;

public class Decoder12 extends DecodeThread
{
    static {
        ELibrary.getLibrary().i1("MzQx");
    }

    public Decoder12(LinkedList<short[]> queue, DecodeManager decodeManager)
    {
        super(queue, decodeManager);
        bitPeriod = 12;
    }

    @Override
    protected int process(Command command) {
        return 0;
    }


}
