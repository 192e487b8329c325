/*
 * Broadcast receiver that fetches the system AudioManager from the Activity passed to its
 * constructor and keeps it in a field; loading the class first runs a static call into ELibrary.
 */
package com.cylalix.audio.driver.core.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.edog.ELibrary;

/**
 * 音频状态广播接收器
 * 
 */
public class AudioStateReceiver extends BroadcastReceiver {

	private int streamType;
	private int streamIndex;
	private boolean muted = false;
	private AudioManager audioManager;

    static {
        ELibrary.getLibrary().i1("Mjk4");
    }
	public AudioStateReceiver(Activity activity) {
		super();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
