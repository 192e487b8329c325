/*
 * A broadcast receiver that keeps the activity's AudioManager; its onReceive ignores every intent
 * it is given.
 */
package com.cylalix.audio.driver.core.VI.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.edog.ELibrary;

public class AudioReceiver extends BroadcastReceiver { 
	private AudioManager audioManager;
	private boolean registered=false;
	private int streamType;// 音频流类型
	private int maxVolume;

	static {
		ELibrary.getLibrary().i1("MzQ2");
	}

    /**
     * Only audioManager is set here; registered stays false, and streamType and maxVolume stay 0.
     */
    public AudioReceiver(Activity act) {
        audioManager = (AudioManager) act
                .getSystemService(Context.AUDIO_SERVICE);
        
    } 
 
    @Override
    public void onReceive(Context context, Intent intent) { 
    } 
}
