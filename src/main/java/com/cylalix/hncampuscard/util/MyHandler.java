/*
 * A Handler that keeps its activity only through a weak reference, so mactivity.get() can return
 * null once the activity has been collected.
 */
package com.cylalix.hncampuscard.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    public WeakReference<Activity> mactivity;

    public MyHandler(Activity leakActivity) {
        mactivity = new WeakReference<>(leakActivity);
    }

}
