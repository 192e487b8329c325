/*
 * A BroadcastReceiver that holds the AudioManager taken from the activity passed to its
 * constructor; its onReceive body is empty, so received broadcasts cause no action.
 */
package com.cylalix.audio.driver.core.IV.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.edog.ELibrary;

public class VolumeReceiver extends BroadcastReceiver {
    private AudioManager audioManager;
    private boolean registered = false;
    private int maxVolume;
    private int volumeLevel;

    static {
        ELibrary.getLibrary().i1("MzIy");
    }

    public VolumeReceiver(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
