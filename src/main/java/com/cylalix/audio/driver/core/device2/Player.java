package com.cylalix.audio.driver.core.device2;

/**
 * The output side of the audio link: a mono 16-bit track.
 */
public interface Player {
	boolean startPlayback();

	boolean stopPlayback();

	void release();

	int write(short[] audioData, int offsetInShorts, int sizeInShorts);

	int getPlaybackHead();

	int getPlayState();

	void pause();

	void flush();
}
