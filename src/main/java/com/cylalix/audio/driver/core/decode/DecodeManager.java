/*
 * Runs one request and reply exchange over audio. sendCommand frames a command with a CRC, plus a
 * send id when ProtocolConfig.cmdPrefix is set, encodes it with WaveEncoder, hands the samples to
 * the send thread and then blocks in receiveLoop. The receive side reports each frame through
 * onDataReceived, which either sets status or asks for a retry. receiveLoop polls status and
 * state, resends when no reply arrives within ProtocolConfig.timeOut, sends a NAK after a rejected
 * frame, and returns the payload length or -3. start is expected before sendCommand, because it
 * starts both threads and creates the decoder whose queue receiveLoop clears on timeout.
 */
package com.cylalix.audio.driver.core.decode;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.engine.common.FrameCodec;
import com.cylalix.audio.driver.core.engine.common.Logger;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;
import com.cylalix.audio.driver.core.device2.AudioUtils;
import com.cylalix.audio.driver.core.bridge.FileUtilsBridge;

import java.util.LinkedList;

public class DecodeManager {
	public int attempts = 0;
	/**
	 * Retransmissions left for the current command. sendCommand sets it to 5, and both a silent
	 * timeout and a rejected reply spend one.
	 */
	public volatile int retriesLeft = 0;
	/**
	 * Send-side phase, kept apart from status: SENT after a rejected reply while a NAK may be due,
	 * and PENDING once the reply window has passed.
	 */
	public volatile int state = 0;
	private int sampleRate;
	/**
	 * Outcome that receiveLoop polls: IDLE while waiting, SUCCESS or FAILED from onDataReceived,
	 * and RETRY, TIMEOUT or PENDING while retrying.
	 */
	public volatile int status = 0;
	public  int errorCode = 0;
	private byte[] receiveBuffer = new byte[2048];
	private int receiveLength;
	private int lastToneIndex = 0; // 使用的波特率
	/**
	 * sendId 0x00~0xff
	 */
	private static volatile byte sendId = 0;
	/**
	 * 空闲状态
	 */
	public final static int STATE_IDLE = 0;
	public final static int STATE_SENT = 2;
	public final static int STATE_SUCCESS = 1;
	public final static int STATE_FAILED = -3;
	public final static int STATE_PENDING = -1;

	// 通信反馈状态
	public final static int STATE_TIMEOUT = 4;
	public final static int STATE_RETRY = 3;
	private short[] pendingSamples = null;

	public boolean baudChanging = true;
	public Object lock = new Object();
	/**
	 * The factory hands this queue to the decoder thread; changeBaudrate pushes silent buffers
	 * into it and notifies it.
	 */
	public LinkedList sampleQueue = new LinkedList();
	private DecodeThread decoder = null;
	private SendThread sendThread = new SendThread(this);
	ReceiveThread receiveThread = new ReceiveThread(this);
	private WaveEncoder encoder = new WaveEncoder();
	private byte[] lastCommand = null;

	public DecodeManager(int sampleRate) {
		Logger.info("DecodeManager", "create DM!" + this);
		this.sampleRate = sampleRate;
	}
	//发送采样数据
	private void sendSamples(short[] data) {
		// Restarting the activity clock and clearing state stops receiveLoop from seeing the old
		// PENDING and timing out again at once.
		AudioUtils.markActivityTime();
		setState(STATE_IDLE);
		sendThread.send(data);
	}
	/** Changes as each exchange ends: a read cycle ends with the exchange it was started for. */
	static byte getSendId() {
		return sendId;
	}
	private boolean isDecoderDead() {
		return decoder == null
				|| decoder.getState() == Thread.State.TERMINATED;
	}
	private boolean isReceiveWaiting() {
		return receiveThread.getState() == Thread.State.WAITING;
	}
	private boolean isReplyTimedOut() {
		return receiveThread.getWaitState() == -1
				&& receiveThread.getState() == Thread.State.WAITING;
	}
	/**
	 * Polls until the exchange ends and returns the copied payload length, or -3. Every return
	 * advances sendId, so the next command carries a new id. Example with cmdPrefix set and no
	 * reply at all: each timeout spends one resend, the third resend (retriesLeft 3) restarts
	 * audio first, and after the fifth status goes RETRY, then PENDING, and -3 is returned.
	 */
	private int receiveLoop(byte[] outBuf, int outOffset) {
		int result = -3;
		while (true) {
			if (this.status != STATE_IDLE) {
				if (this.status == STATE_FAILED) {
					// error
					sendId++;
					return result;
				}
				if (this.status == STATE_SUCCESS) {
					// chk receive packet
					receiveLength -= outOffset;
					System.arraycopy(receiveBuffer, outOffset, outBuf, 0, receiveLength);
					result = receiveLength;
					sendId++;
					return result;
				}
				// Drops the samples left over from this exchange; deliver(-1) is sent only while
				// the receive thread is waiting.
				if (this.status == STATE_PENDING) {
					synchronized (decoder.queue) { // the record thread adds to it
						decoder.queue.clear();
					}
					if (isReceiveWaiting())
					{
						decoder.deliver(-1);
						Logger.info("DecodeManager","Transcommand TimeOut!\r\n*************************************");
					}
					sendId++;
					return result;
				}
				// RETRY becomes PENDING once the receive thread has ended its read cycle. TIMEOUT
				// goes back to idle polling the same way.
				if (this.status == STATE_RETRY) {
					if (isReceiveWaiting()) {
						this.setStatus(STATE_PENDING);
					}
				} else if (this.status == STATE_TIMEOUT && isReceiveWaiting()) {
					this.setStatus(STATE_IDLE);
				}
			} else {// 空闲状态
				// chk last send time by intervel between trans command
				if ((SystemClock.elapsedRealtime() - AudioUtils.lastActivityTime) > ProtocolConfig.timeOut) {
					this.setState(STATE_PENDING);
				}
				try {
					Thread.sleep(10);// 等待接收数据
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (this.state == STATE_PENDING) {
				// Without cmdPrefix there is no resend, so the first timeout goes straight to
				// RETRY and ends the exchange.
				if (ProtocolConfig.cmdPrefix && retriesLeft > 0) {
					restartAudioIfNeeded(); // 重启音频
					Logger.info("DecodeManager", "通信超时" +   "   剩余重发次数:"
							+ retriesLeft);
					retriesLeft -=1;
					sendSamples(pendingSamples);
					this.setStatus(STATE_TIMEOUT);
					continue;
				}
				this.setStatus(STATE_RETRY);
				this.setState(STATE_IDLE);
				Logger.info("DecodeManager", "通讯超时");
				continue;
			}
			// onDataReceived sets SENT after a failed check. Once the reply times out, a NAK is
			// sent.
			if (this.state == STATE_SENT && isReplyTimedOut()) {
				this.setState(STATE_IDLE);
				sendNak();
			}
		}
	}
	
	/**
	 * 重启音频设备,如果重发次数为3 的话
	 */
	private void restartAudioIfNeeded() {
		// Matches exactly 3, so with the 5 retries from sendCommand audio restarts once, before
		// the third retransmission. Holding recordLock keeps other code that locks it from running
		// while the recorder is released.
		if(retriesLeft == 3) {
			synchronized(AudioUtils.recordLock) {
				Logger.info("DecodeManager", "重启音频.....");
				try {
					AudioUtils.stopAudio();
					Logger.info("DecodeManager", "卸载完毕.....");
					Thread.sleep(10);
					Logger.info("DecodeManager", "准备启动.....");
					AudioUtils.startAudio();
					Logger.info("DecodeManager", "启动完毕.....");
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void retryOrFail(){
		restartAudioIfNeeded();
		if (retriesLeft > 0) {
			Logger.info("DecodeManager", " 剩余重发次数:" + retriesLeft);
			retriesLeft --;
			this.setState(STATE_SENT);
		} else {
			this.setStatus(STATE_RETRY);
			this.setState(DecodeManager.STATE_IDLE);
			Logger.info("DecodeManager", "通讯失败");
		}
	}
	public int getState() {
		return state;
	}
	/**
	 * Returns the code from AudioUtils.prepare (1 on success, -5 or -6 on failure), or -4 if
	 * interrupted; the result of changeBaudrate is not part of it. Threads are started only while
	 * still NEW, so a second call reuses them.
	 */
	public int start(int toneIndex, int rate)
		{
			int result = AudioUtils.prepare(rate);// 初始化采样对象
			// 启动发送线程
			if (sendThread.getState() == Thread.State.NEW)
				sendThread.start();
			sendThread.reset();
			// 启动接收线程
			if (receiveThread.getState() == Thread.State.NEW)
				receiveThread.start();
			// 启动解码器
			changeBaudrate(toneIndex, rate);
			// Each wait ends after 10 ms, so this blocks for about 30 ms at most; wait needs this
			// monitor, which onDataReceived also takes.
			synchronized (this) { // 等待读线程初始化完成
				try {
					if (sendThread.getState() != Thread.State.TIMED_WAITING) {
						this.wait(10);
					}
					if (receiveThread.getState() != Thread.State.BLOCKED) {
						this.wait(10);
					}
					if (receiveThread.getState() != Thread.State.BLOCKED) {
						this.wait(10);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					result = -4;
				}
			}
			return result;
		}
	/**
	 * Always returns 0 and leaves the outcome in status, or state SENT for a retry. length must not exceed the 2048-byte
	 * receive buffer.
	 */
	public synchronized int onDataReceived(byte[] buffer, int length) {
		if (buffer == null || length <= 0) {
			Logger.debug("DecodeManager", "outBuf is null");
			this.setStatus(STATE_FAILED);
			return 0;
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(buffer);
		Logger.debug("DecodeManager", "接收到数据: length = " + length + ",data = "
				+ FrameCodec.toHex(buffer,length));
		// Both CRC and send-id failures leave status unchanged and, while retries remain, set
		// state SENT.
		if (!FrameCodec.checkCrc(buffer, length)) {
			Logger.debug("DecodeManager", "crc check false");
			retryOrFail();
		} else if (ProtocolConfig.cmdPrefix
				&& !FrameCodec.checkSendId(sendId, buffer)) {
			Logger.debug("DecodeManager", "sendId check false");
			retryOrFail();
		} else {
			System.arraycopy(buffer, 0, receiveBuffer, 0, length);
			receiveLength = length - 2;
			this.setStatus(STATE_SUCCESS);
		}
		return 0;
	}
	/**
	 * Blocks the caller until receiveLoop ends the exchange. toneIndex must pair with the current
	 * sampleRate in a way WaveEncoder accepts, otherwise encodeFrame returns null.
	 */
	public int sendCommand(byte[] cmd, int cmdLen,
			byte[] response, int toneIndex, int timeout) {
		byte[] command;
		byte[] payload;
		int outOffset;
		attempts = 0;
		this.setStatus(STATE_IDLE);
		this.setState(STATE_IDLE);
		retriesLeft = 5;
		lastToneIndex = toneIndex;

		if (ProtocolConfig.cmdPrefix) {
			payload = FrameCodec.wrapWithSendId(cmd, cmdLen, sendId);
			command = FrameCodec.appendCrc(payload, payload.length);
			// outOffset is how many leading reply bytes receiveLoop skips: 2 with the send-id
			// wrapper, 0 without it.
			outOffset = 2;
		} else {
			// Copies exactly cmdLen bytes, so appendCrc covers only the payload even if cmd is
			// longer.
			payload = new byte[cmdLen];
			System.arraycopy(cmd, 0, payload, 0, cmdLen);
			command = FrameCodec.appendCrc(payload, payload.length);
			outOffset = 0;
		}
		Logger.debug("DecodeManager", "sendCommand:" + FrameCodec.toHex(command,command.length));
		lastCommand = command;
		// Kept so that timeouts resend the same audio; the send id inside it stays the same across
		// resends, because sendId only changes when receiveLoop returns.
		pendingSamples = encoder.encodeFrame(command, sampleRate, toneIndex);
		Logger.debug("DecodeManager"," transcommand : resetTime");
		AudioUtils.markActivityTime();
		FileUtilsBridge.createWorker(cmdLen, toneIndex);
		sendThread.send(pendingSamples);
		return receiveLoop(response, outOffset);
	}
	public void setState(int state) {
		this.state = state;
	}
	public synchronized int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Replaces the decoder only after the running one is gone. Every 100 ms it queues 300 zero
	 * samples, notifies the queue and checks whether the decoder is null or terminated. Returns
	 * false after 3 s of waiting, or when the factory has no decoder for this tone and rate.
	 */
	public boolean changeBaudrate(int toneIndex, int sampleRate) {
		baudChanging = false;

		long startTime = SystemClock.elapsedRealtime();
		short samples[] = new short[300];
		while (true) {
			synchronized (sampleQueue) {
				sampleQueue.add(samples);
				sampleQueue.notify();
			}
			if (isDecoderDead()) {
				baudChanging = true;
				// 创建解码器
				DecodeThread newDecoder = DecodeThreadFactory
						.createDecodeThread(sampleRate, toneIndex, sampleQueue,
								this);
				if (newDecoder != null) {
					decoder = newDecoder;
					decoder.start();
				} else {
					Logger.debug("DecodeManager", "不支持当前波特率和采样率组合!");
					return false;
				}
				return true;
			}
			if (SystemClock.elapsedRealtime() - startTime > 3000) {
				Logger.debug("DecodeManager", "waiting to long to changeBaudrate!");
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	//切换采样率采样对象
	public int changeSampleRate(int toneIndex, int sampleRate) {
		// 初始化采样率
		int value = AudioUtils.prepare(sampleRate);
		// Only a 1 from prepare (success) resets the threads and rebuilds the decoder; the value
		// returned is prepare's, whatever changeBaudrate reports.
		if (value == 1) {
			if (sendThread != null)
				sendThread.reset();
			if (receiveThread != null && receiveThread.getReader() != null) {
				receiveThread.getReader().reset();
			}
			this.sampleRate = sampleRate;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (changeBaudrate(toneIndex, sampleRate)) {
				Logger.debug("DecodeManager", "切换采样率成功!");
			} else {
				Logger.debug("DecodeManager", "切换采样率失败!");
			}
		} else {
			Logger.debug("DecodeManager", "切换采样率失败!");
		}
		return value;
	}
	/**
	 * Sends a frame carrying a single 1 bit and restarts the activity clock, so the timeout counts
	 * from the NAK.
	 */
	public void sendNak()
	{
		short nak[];
		if (encoder != null) {
			// The NAK uses the tone of the last command.
			nak = encoder.encodeEmptyFrameInverted(lastToneIndex,
					sampleRate);
		}
		else
		{
			return;
		}
		AudioUtils.markActivityTime();
		sendThread.send(nak);
	}
	/**
	 * Runs only when pendingSamples is null while lastCommand exists, for example after
	 * encodeFrame returned null for an unsupported tone and rate; it then encodes again with the
	 * current sampleRate.
	 */
	public void regenerateSamples()
	{
		if (pendingSamples == null && encoder!=null && lastCommand != null)
			sendSamples(pendingSamples = encoder.encodeFrame(lastCommand, sampleRate, lastToneIndex));
	}
}
