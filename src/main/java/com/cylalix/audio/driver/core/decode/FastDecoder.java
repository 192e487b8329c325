package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.engine.common.DecodeTask;

import java.util.LinkedList;

public class FastDecoder extends DecodeThread {
	static {
		ELibrary.getLibrary().i1("MzA1");
	}
	public FastDecoder(LinkedList queue, DecodeManager manager){
		super(queue, manager);
		// Assigned after super(queue, manager), so the base constructor never sees 12.
		symbolLength = 12;
	}
	@Override
	protected int processTask(DecodeTask task){ return 0;}
}
