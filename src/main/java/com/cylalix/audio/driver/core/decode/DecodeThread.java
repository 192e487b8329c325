package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.engine.common.DecodeTask;

import java.util.LinkedList;

/**
 * Takes sample chunks off the queue and demodulates WaveEncoder's line code: every bit changes
 * level mid-bit, a 0 also at its start; a flat period marks a group start (flat then a 0 bit) or
 * the stop (3 flats). symbolLength is the half-bit in samples. Each frame of whole bytes goes to
 * manager.onDataReceived. Runs while manager.baudChanging is true.
 */
public abstract class DecodeThread extends Thread {
	protected int symbolLength;
	public LinkedList queue;
	protected DecodeManager manager;
	private byte[] frame = new byte[2048];
	private int level = 0, run = 0, ones = 0, half = -1, flats = 0, bits = 0;
	private boolean inFrame = false;

	public DecodeThread(LinkedList queue, DecodeManager manager) {
		this.queue = queue;
		this.manager = manager;
		setDaemon(true);
	}

	protected abstract int processTask(DecodeTask task);

	protected int pollState() {
		return 0;
	}

	/** Drops the frame in progress; -1 means the exchange gave up. */
	public void deliver(int code) {
		inFrame = false;
		ones = 0;
	}

	@Override
	public void run() {
		while (manager.baudChanging) {
			short[] chunk;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				chunk = (short[]) queue.removeFirst();
			}
			demodulate(chunk, 0, chunk.length);
		}
	}

	public void demodulate(short[] samples, int offset, int count) {
		for (int i = offset; i < offset + count; i++) {
			int s = samples[i] > 0 ? 1 : (samples[i] < 0 ? -1 : 0);
			if (s != level) {
				endRun();
				level = s;
				run = 0;
			}
			run++;
		}
	}

	/** A run of one or two half-bits at a level; anything else (or silence) ends a frame. */
	private void endRun() {
		int units = (run + symbolLength / 2) / symbolLength;
		if (level == 0 || units < 1 || units > 2) {
			inFrame = false;
			ones = 0;
			return;
		}
		halfBit(1);
		if (units == 2) {
			halfBit(0);
		}
	}

	/** One half-bit: 1 if the level changed at its start. */
	private void halfBit(int change) {
		// the preamble changes level at every half-bit and ends with a flat period; inside a frame
		// at most 33 zero bits (66 changes) come in a row, so a longer run is a new preamble
		if (change == 1) {
			ones++;
		} else {
			if (ones >= (inFrame ? 80 : 8)) {
				inFrame = true;
				half = -1;
				flats = 1;
				bits = 0;
				ones = 0;
				return;
			}
			ones = 0;
		}
		if (!inFrame) {
			return;
		}
		if (half < 0) {
			half = change;
			return;
		}
		int first = half;
		half = -1;
		if (first == 1 && change == 0) {
			if (++flats == 3) {
				inFrame = false;
				frameDecoded(frame, bits);
			}
		} else if (change == 1 && flats == 1 && first == 1) {
			flats = 0;
		} else if (change == 1 && flats == 0 && bits < frame.length * 8) {
			if (first == 0) {
				frame[bits >> 3] |= (byte) (1 << (bits & 7));
			} else {
				frame[bits >> 3] &= (byte) ~(1 << (bits & 7));
			}
			bits++;
		} else {
			inFrame = false;
		}
	}

	/** A complete frame of bitCount bits, least significant bit first. */
	protected void frameDecoded(byte[] data, int bitCount) {
		if (bitCount >= 8) {
			manager.onDataReceived(data, bitCount / 8);
		}
	}
}
