/*
 * Broadcast receiver whose constructor takes the AudioManager from the given activity. onReceive
 * has an empty body, so delivered broadcasts change nothing. Loading the class calls ELibrary's i1
 * once.
 */
package com.cylalix.audio.driver.core.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.edog.ELibrary;

public class VolumeReceiver extends BroadcastReceiver {

    private boolean muted = false;
    private AudioManager audioManager;
    private int maxLevel;
    private int level;

    static {
        ELibrary.getLibrary().i1("Mjc0");
    }

    public VolumeReceiver(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
