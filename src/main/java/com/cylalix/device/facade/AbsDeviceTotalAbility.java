package com.cylalix.device.facade;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Base of the device abilities: listens, through AbilityReceiver, for a Bluetooth link that drops.
 */
public abstract class AbsDeviceTotalAbility {

	protected AbsDeviceTotalAbility(Context context) {
		context.registerReceiver(new AbilityReceiver(this), new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
	}

	abstract void onReceive(Intent intent);
}
