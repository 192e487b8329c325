/*
 * Broadcast receiver that takes the AudioManager from the activity given to its constructor. Its
 * onReceive does nothing with an intent. Loading the class makes an ELibrary call with a fixed
 * string.
 */
package com.cylalix.audio.driver.core.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.edog.ELibrary;

public class VolumeReceiver extends BroadcastReceiver  {
	static{
		ELibrary.getLibrary().i1("Mjg2");
	}

	private AudioManager audioManager;
	private int maxVolume;
	private int lastVolume;
	private boolean muted = false;

	 
	public VolumeReceiver(Activity activity){
		audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
