package com.cylalix.hncampuscard.views;

import android.content.DialogInterface;
import android.view.View;

import com.edog.ELibrary;

class LKAlertDialog$2 implements View.OnClickListener {
    final LKAlertDialog outer;

    static {
        ELibrary.getLibrary().i1("NDQw");
    }

    LKAlertDialog$2(LKAlertDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.dismiss();
        if (outer.negativeButtonClickListener != null) {
            outer.negativeButtonClickListener.onClick(outer, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
