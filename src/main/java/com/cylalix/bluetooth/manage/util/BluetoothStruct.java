/*
 * One row of the picker list, holding name, MAC and device. toString gives the row text, name then
 * slash then MAC, e.g. "Reader/00:11:22:33:44:55". The MAC is the key BlueToothUtil matches on,
 * and setDevice replaces only the device.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothDevice;

import com.edog.ELibrary;

public class BluetoothStruct {
    private String name = ""; //蓝牙设备名称
    private String mac = "";  //蓝牙设备物理地址
    private BluetoothDevice device = null;  //蓝牙设备对象

    static {
        ELibrary.getLibrary().i1("MzYz");
    }

    public BluetoothStruct(String name, String mac, BluetoothDevice dev )
    {
        this.name = name;
        this.mac = mac;
        this.device = dev;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString()
    {
        return name + "/" + mac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
