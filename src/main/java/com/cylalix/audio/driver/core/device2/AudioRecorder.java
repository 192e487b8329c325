/*
 * Capture counterpart of AudioPlayer: it wraps one AudioRecord built by
 * AudioUtils.createAudioRecord and starts recording on construction. stopRecording releases it,
 * and startRecording then builds a new one from the same config. read and getRecordState return -1
 * while no record exists.
 */
package com.cylalix.audio.driver.core.device2;

import android.media.AudioRecord;

import com.edog.ELibrary;

class AudioRecorder implements Recorder {
	public AudioRecorder(AudioConfig audioConfig) {
		this.config = audioConfig;
		startRecording();
	}
	static {
		ELibrary.getLibrary().i1("MzAw");
	}
	private AudioConfig config;
	private AudioRecord audioRecord = null;

	@Override
	public boolean startRecording() {
		if (audioRecord == null) {
			audioRecord = AudioUtils.createAudioRecord(config);
		}
		if (audioRecord != null) {
			audioRecord.startRecording();
		}
		return audioRecord != null;
	}

	@Override
	public boolean stopRecording() {
		if (audioRecord == null) {
			return false;
		}
		audioRecord.stop();
		audioRecord.release();
		audioRecord = null;
		return true;
	}

	@Override
	public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
		return audioRecord == null ? -1 : audioRecord.read(audioData, offsetInShorts, sizeInShorts);
	}

	@Override
	public int getRecordState() {
		return audioRecord == null ? -1 : audioRecord.getRecordingState();
	}

	@Override
	public void prepare() {
		if (getRecordState() != AudioRecord.RECORDSTATE_RECORDING) {
			startRecording();
		}
	}
}
