/*
 * A DecodeThread for MODE_0 at 22050 Hz; it sets bitPeriod to 6, half the encoder's 12 samples per
 * bit there.
 */
package com.cylalix.audio.driver.core.VI.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.VI.util.Command;

import java.util.LinkedList;

public class Decoder6 extends DecodeThread
{
    static {
        ELibrary.getLibrary().i1("MzQw");
    }

	public Decoder6(LinkedList<short[]> queue, DecodeManager decodeManager)
	{
		super(queue, decodeManager);
		bitPeriod = 6;
	}

    @Override
    protected int process(Command command) {
        return 0;
    }

}
