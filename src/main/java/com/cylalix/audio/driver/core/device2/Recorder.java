package com.cylalix.audio.driver.core.device2;

/**
 * The input side of the audio link: a mono 16-bit microphone recording.
 */
public interface Recorder {
	boolean startRecording();

	boolean stopRecording();

	int read(short[] audioData, int offsetInShorts, int sizeInShorts);

	int getRecordState();

	/** Makes sure the recorder is recording. */
	void prepare();
}
