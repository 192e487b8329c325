/*
 * Decoder thread for base mode at 22050 Hz; its symbolLength of 6 is half the encoder's 12 samples
 * per bit at that pairing.
 */
package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.engine.common.DecodeTask;

import java.util.LinkedList;

public class MediumDecoder extends DecodeThread{
	static {
		ELibrary.getLibrary().i1("MzA0");
	}
	public MediumDecoder(LinkedList queue, DecodeManager manager) {
		super(queue, manager);
		symbolLength = 6;
	}
	@Override
	protected int processTask(DecodeTask task){return 0;}
}
