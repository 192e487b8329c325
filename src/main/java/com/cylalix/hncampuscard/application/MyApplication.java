/*
 * Application subclass whose onCreate runs once per process, before any activity, and starts Bugly
 * crash reporting with the application context.
 */
package com.cylalix.hncampuscard.application;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
