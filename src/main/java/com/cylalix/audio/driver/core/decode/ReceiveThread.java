package com.cylalix.audio.driver.core.decode;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.III.source.FileSource;
import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.device2.Recorder;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;

import java.util.Arrays;

/**
 * After each frame played, reads the microphone (or FileSource's file) into the manager's sample
 * queue until the reply is decoded, rejected, timeOut ms pass, the exchange ends or the next frame
 * is played, so that each frame has a read cycle of its own. getWaitState is 1 after a good reply,
 * -1 after any other cycle.
 */
public class ReceiveThread extends Thread {
	private DecodeManager manager;
	private volatile int waitState = 0;
	private volatile boolean woken = false;
	private short[] fileSamples = null;
	private int filePosition = 0;

	public ReceiveThread(DecodeManager manager) {
		this.manager = manager;
		setDaemon(true);
	}

	public int getWaitState() {
		return waitState;
	}

	public ReceiveThread getReader() {
		return this;
	}

	/** Starts the file source again from its beginning; the file is read when the cycle starts. */
	public void reset() {
		fileSamples = FileSource.getMode() == 1 ? FileSource.read() : null;
		filePosition = 0;
	}

	void wake() {
		synchronized (manager.lock) {
			woken = true;
			manager.lock.notifyAll();
		}
	}

	private boolean replied() {
		return manager.status == DecodeManager.STATE_SUCCESS || manager.status == DecodeManager.STATE_RETRY
				|| manager.state == DecodeManager.STATE_SENT;
	}

	private int read(short[] buffer) {
		if (FileSource.getMode() == 1) {
			if (fileSamples == null) {
				return 0;
			}
			int n = Math.min(buffer.length, fileSamples.length - filePosition);
			System.arraycopy(fileSamples, filePosition, buffer, 0, n);
			filePosition += n;
			return n;
		}
		synchronized (AudioUtils.recordLock) {
			Recorder recorder = AudioUtils.getRecorder();
			return recorder == null ? -1 : recorder.read(buffer, 0, buffer.length);
		}
	}

	@Override
	public void run() {
		short[] buffer = new short[1024];
		while (true) {
			synchronized (manager.lock) {
				while (!woken) {
					try {
						manager.lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				woken = false;
			}
			reset();
			waitState = 0;
			long start = SystemClock.elapsedRealtime();
			byte exchange = DecodeManager.getSendId();
			while (!woken && exchange == DecodeManager.getSendId() && !replied() && SystemClock.elapsedRealtime() - start <= ProtocolConfig.timeOut) {
				int n = read(buffer);
				if (n > 0) {
					synchronized (manager.sampleQueue) {
						manager.sampleQueue.add(Arrays.copyOf(buffer, n));
						manager.sampleQueue.notify();
					}
				} else {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			waitState = manager.status == DecodeManager.STATE_SUCCESS ? 1 : -1;
		}
	}
}
