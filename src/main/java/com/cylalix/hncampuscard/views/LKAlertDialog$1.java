package com.cylalix.hncampuscard.views;

import android.content.DialogInterface;
import android.view.View;

import com.edog.ELibrary;

class LKAlertDialog$1 implements View.OnClickListener {
    final LKAlertDialog outer;

    static {
        ELibrary.getLibrary().i1("NDM5");
    }

    LKAlertDialog$1(LKAlertDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.dismiss();
        if (outer.positiveButtonClickListener != null) {
            outer.positiveButtonClickListener.onClick(outer, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
