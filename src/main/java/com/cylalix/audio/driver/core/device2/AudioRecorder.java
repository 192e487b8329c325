package com.cylalix.audio.driver.core.device2;

import android.media.AudioRecord;

import com.edog.ELibrary;

/**
 * Recorder over the shared AudioConfig. The constructor calls startRecording itself and ignores
 * its result.
 */
class AudioRecorder implements Recorder {
	public AudioRecorder(AudioConfig audioConfig) {
		this.config = audioConfig;
		startRecording();
	}
	static {
		// Runs once, when the class is first loaded and before any instance is built.
		ELibrary.getLibrary().i1("MzAw");
	}
	private AudioConfig config;
	private AudioRecord audioRecord = null;

	@Override
	public boolean startRecording() {
		return false;
	}

	@Override
	public boolean stopRecording() {
		return false;
	}

	@Override
	public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
		return 0;
	}

	@Override
	public int getRecordState() {
		return 0;
	}

	@Override
	public void prepare() {
		
	}
}
