package com.cylalix.bluetooth.manage;

/**
 * The owner's handle that BlueToothUtil keeps; the picker calls nothing on it.
 */
public class BlueToothManage<T, C, E> {
}
