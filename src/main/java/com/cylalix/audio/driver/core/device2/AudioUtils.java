/*
 * Static owner of the single player and recorder, and of the activity clock that DecodeManager
 * uses to time replies. prepare builds both from a new AudioConfig and waits for recording to
 * start. createAudioTrack and createAudioRecord size the buffers and return null when the platform
 * rejects the settings. stopAudio releases both objects and startAudio rebuilds them, which is how
 * DecodeManager restarts audio.
 */
package com.cylalix.audio.driver.core.device2;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.engine.common.Logger;
import com.cylalix.audio.driver.core.engine.common.ProtocolConfig;

public class AudioUtils {

	// 数据流相关
	private static int minBufferSize = 0;
	private static int recordBufferSize =  ProtocolConfig.initBufferArgs * 1024;
	// Access和对象相关
	private static Player player = null;
	private static AudioTrack track = null;
	private static boolean paused = false;
	public static Object trackLock = new Object();
	public static Object recordLock = new Object();
	private static AudioConfig trackConfig = null;

	private static Recorder recorder = null;
	private static AudioRecord audioRecord = null;
	/**
	 * Set by markActivityTime before each transmission; receiveLoop treats a gap longer than
	 * ProtocolConfig.timeOut as no reply.
	 */
	public static volatile long lastActivityTime;
	private static String TAG = "AudioUtils";

	/**
	 * Returns 1 once recording runs, -5 if recording has not started within 2000 ms, or -6 if
	 * building either object throws.
	 */
	public static synchronized int prepare(int sampleRate) {
		Logger.debug(TAG, "AudioUtils prepare " + sampleRate);

		trackConfig = new AudioConfig(sampleRate);
		int value = 1;
		try {
			player = new AudioPlayer(trackConfig);
			recorder = new AudioRecorder(trackConfig);
			// The constructor already started recording; this only starts it again if that did not
			// take.
			recorder.prepare();
			long startTime = SystemClock.elapsedRealtime();
			while(true) {
				if(recorder.getRecordState() == AudioRecord.RECORDSTATE_RECORDING) {
					Logger.debug(TAG, "AudioUtils create Track AND Record Objects!");
					value = 1;
					break;
				}
				else if(SystemClock.elapsedRealtime() - startTime > 2000) {
					Logger.debug(TAG, "wait for startRecordState too long!");
					value = -5;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(TAG, "create AudioTrack or AudioRecord err!"
					+ " samplerates:" + sampleRate);
			value = -6;
		}
		return value;
	}

	/**
	 * config.bufferSize records the platform minimum, while the track itself gets that size times
	 * ProtocolConfig.initTrackBufferArgs. Returns null on a rejected size, on
	 * IllegalArgumentException, or on a track that is not initialized.
	 */
	static AudioTrack createAudioTrack(AudioConfig config) {

		minBufferSize = AudioTrack.getMinBufferSize(config.sampleRate,
				config.channelConfig, config.audioFormat);
		config.bufferSize = minBufferSize;

		if (config.bufferSize == AudioTrack.ERROR
				|| config.bufferSize == AudioTrack.ERROR_BAD_VALUE) {
			config.bufferSize = 0;
			return null;
		}
		try {
			int bfSize = minBufferSize * ProtocolConfig.initTrackBufferArgs;
			track = new AudioTrack(config.streamType, config.sampleRate,
					config.channelConfig, config.audioFormat, bfSize, config.mode);
		} catch (IllegalArgumentException e) {
			track = null;
		}
		if ((null == track) || (track.getState() != AudioTrack.STATE_INITIALIZED)) {
			if (null != track) {
				track.release();
				track = null;
			}
		}
		return track;
	}
	public static void setPaused(boolean paused) {
		AudioUtils.paused = paused;
	}
	public static boolean isPaused() {
		return paused;
	}
	public static int getMinBufferSize() {
		return minBufferSize;
	}
	
	/**
	 * Returns null when the size query fails, when construction throws, or when the record does
	 * not initialize; config.recordBufferSize keeps the size actually used.
	 */
	static AudioRecord createAudioRecord(AudioConfig config) {

		// Read again on every call, so a changed initBufferArgs takes effect.
		recordBufferSize = ProtocolConfig.initBufferArgs * 1024;

		config.recordBufferSize = AudioRecord.getMinBufferSize(
				config.recordSampleRate, config.recordChannelConfig,
				config.recordAudioFormat);
		if (config.recordBufferSize == AudioRecord.ERROR
				|| config.recordBufferSize == AudioRecord.ERROR_BAD_VALUE) {
			return null;
		}
		// Never below initBufferArgs * 1024. For example, 4 KB gives at least 4096 bytes.
		if (config.recordBufferSize < recordBufferSize) {
			config.recordBufferSize = recordBufferSize;
		}
		try {
			audioRecord = new AudioRecord(config.audioSource,
					config.recordSampleRate, config.recordChannelConfig,
					config.recordAudioFormat, config.recordBufferSize);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecord.release();
				audioRecord = null;
				return null;
			}
		} catch (IllegalArgumentException ex) {
			audioRecord = null;
		}
		return audioRecord;
	}

	public static synchronized Player getPlayer() {
		return player;
	}
	public static Recorder getRecorder() {
		return recorder;
	}

	public static void markActivityTime() {
		lastActivityTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Returns false only if a call throws. After stopAudio, startPlayback and startRecording build
	 * new objects from the saved config.
	 */
	public static synchronized boolean startAudio() {
		boolean value = false;
		try {

			if (player != null) {
				player.startPlayback();
			}

			if (recorder != null)
				recorder.startRecording();

			value = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			value = false;
		}

		return value;
	}

	/**
	 * Releases the track and the record, not just stops them; the Player and Recorder wrappers
	 * stay in place so startAudio can rebuild them.
	 */
	public static synchronized boolean stopAudio() {
		boolean value = false;
		try {
			if (player != null)
				player.stopPlayback();

			if (recorder != null)
				recorder.stopRecording();
			Logger.debug(TAG, "mAudioTrackAccess:" + player + "");
			Logger.debug(TAG, "mAudioRecordAccess:" + recorder + "");

			value = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			value = false;
		}
		return value;

	}
}
