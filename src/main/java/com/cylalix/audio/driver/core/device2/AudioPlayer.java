package com.cylalix.audio.driver.core.device2;

import android.media.AudioTrack;

import com.edog.ELibrary;

/**
 * Player over the shared AudioConfig. The constructor calls startPlayback itself and ignores its
 * result.
 */
public class AudioPlayer implements Player {
	static {
		// Runs once, when the class is first loaded and before any instance is built.
		ELibrary.getLibrary().i1("MzAx");
	}
	private AudioTrack track = null;
	private AudioConfig config;
	public static final int ERROR_VALUE = -1;

	public AudioPlayer(AudioConfig audioConfig) {
		this.config = audioConfig;
		startPlayback();
	}

	@Override
	public boolean startPlayback() {
		return false;
	}

	@Override
	public boolean stopPlayback() {
		return false;
	}

	@Override
	public void release() {
		
	}

	@Override
	public int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
		return 0;
	}

	@Override
	public int getPlaybackHead() {
		return 0;
	}

	@Override
	public int getPlayState() {
		return 0;
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void flush() {
		
	}
}
