/*
 * Holds a ModifyPwdActivity and a message, and shows that message as a toast when run through
 * runOnUiThread.
 */
package com.cylalix.hncampuscard.activity;

import com.cylalix.hncampuscard.util.ToastUtils;

class ToastRunnable implements Runnable{

    final ModifyPwdActivity activity;
    final String msg;

    ToastRunnable(ModifyPwdActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
        
    }

    @Override
    public void run() {
        ToastUtils.toast(activity, msg);
    }
}
