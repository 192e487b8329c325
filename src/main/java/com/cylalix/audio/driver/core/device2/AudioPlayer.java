/*
 * Wraps one AudioTrack built from an AudioConfig by AudioUtils.createAudioTrack and starts playing
 * it on construction. stopPlayback stops and releases the track, so a later startPlayback builds a
 * fresh one from the same config, and the audio restart in AudioUtils depends on this. While no
 * track exists, write, getPlaybackHead and getPlayState return ERROR_VALUE, and the other calls do
 * nothing.
 */
package com.cylalix.audio.driver.core.device2;

import android.media.AudioTrack;

import com.edog.ELibrary;

public class AudioPlayer implements Player {
	static {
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
		if (track == null) {
			track = AudioUtils.createAudioTrack(config);
		}
		if (track != null) {
			track.play();
		}
		return track != null;
	}

	@Override
	public boolean stopPlayback() {
		if (track == null) {
			return false;
		}
		track.stop();
		release();
		return true;
	}

	@Override
	public void release() {
		if (track != null) {
			track.release();
			track = null;
		}
	}

	@Override
	public int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
		return track == null ? ERROR_VALUE : track.write(audioData, offsetInShorts, sizeInShorts);
	}

	@Override
	public int getPlaybackHead() {
		return track == null ? ERROR_VALUE : track.getPlaybackHeadPosition();
	}

	@Override
	public int getPlayState() {
		return track == null ? ERROR_VALUE : track.getPlayState();
	}

	@Override
	public void pause() {
		if (track != null) {
			track.pause();
		}
	}

	@Override
	public void flush() {
		if (track != null) {
			track.flush();
		}
	}
}
