package com.cylalix.bluetooth.manage.inter;

/**
 * Message codes BlueToothReceiver posts to the owner's handler. BlueToothUtil itself sends 0x100
 * (device chosen, obj = BluetoothDevice) and 7 (picker closed).
 */
public interface IBlueToothMsg {
    /** obj = Map of the found device's address to it; the owner hands it to listDevice. */
    int MSG_DEVICE_FOUND = 1;
    /** arg1 = new bond state, obj = BluetoothDevice. */
    int MSG_BOND_STATE_CHANGED = 2;
    /** arg1 = new scan mode. */
    int MSG_SCAN_MODE_CHANGED = 3;
    /** arg1 = new adapter state. */
    int MSG_STATE_CHANGED = 4;
}
