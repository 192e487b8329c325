/*
 * Stand-in for Baidu's auto-update SDK (an update service that can't be had here):
 * the check finds no update and reports that it is complete.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }
}
