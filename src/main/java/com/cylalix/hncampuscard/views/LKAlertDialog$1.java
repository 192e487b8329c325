package com.cylalix.hncampuscard.views;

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
    }
}
