/*
 * Stand-in for Baidu's auto-update SDK callback (an update service that can't be had here).
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
