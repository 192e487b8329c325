/*
 * Hands each broadcast it receives to the AbsDeviceTotalAbility given at construction, passing
 * only the Intent; the Context argument is dropped.
 */
package com.cylalix.device.facade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.edog.ELibrary;

class AbilityReceiver extends BroadcastReceiver {
    final AbsDeviceTotalAbility ability;

    static {
        ELibrary.getLibrary().i1("Mzcz");
    }

    AbilityReceiver(AbsDeviceTotalAbility ability) {
        this.ability = ability;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ability.onReceive(intent);
    }

}
