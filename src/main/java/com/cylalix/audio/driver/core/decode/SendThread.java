package com.cylalix.audio.driver.core.decode;

import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.device2.Player;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;

/**
 * Plays each frame handed to send, after playDelay ms, then wakes the receive thread for the
 * reply. Idles in a timed wait.
 */
public class SendThread extends Thread {
	private DecodeManager manager;
	private Player player = null;
	private short[] samples = null;

	public SendThread(DecodeManager manager) {
		this.manager = manager;
		setDaemon(true);
	}

	/** Queues a frame; null (an unsupported rate and baud) plays nothing. */
	public synchronized void send(short[] data) {
		samples = data;
		notify();
	}

	/** Takes the player of the latest AudioUtils.prepare. */
	public synchronized void reset() {
		player = AudioUtils.getPlayer();
		notify();
	}

	@Override
	public void run() {
		while (true) {
			short[] data;
			synchronized (this) {
				while (samples == null) {
					try {
						wait(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				data = samples;
				samples = null;
			}
			try {
				Thread.sleep(ProtocolConfig.playDelay);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (AudioUtils.trackLock) {
				for (int off = 0, n = 0; player != null && off < data.length; off += n) {
					n = player.write(data, off, data.length - off);
					if (n <= 0) {
						break;
					}
				}
			}
			manager.receiveThread.wake();
		}
	}
}
