/*
 * Serializable holder for four connection-config strings: factory, model, connection type and
 * device type. Three are public fields. connType is private and reachable only through its getter
 * and setter. Being Serializable, it can be written with ObjectOutputStream, as
 * ConfigUtils.cacheConfig does with any bean.
 */
package com.cylalix.bluetooth.manage.util;

import com.edog.ELibrary;

import java.io.Serializable;

/**
 * @ClassName: BtConfigBean
 * @Description: 蓝牙配置对应的bean
 */
public class BtConfigBean implements Serializable {
    /**
     * 生产厂商
     */
    public String factory;
    /**
     * 型号
     */
    public String model;
    /**
     * 连接方式
     */
    private String connType;
    /**
     * 设备终端类型
     */
    public String deviceType;

    static {
        ELibrary.getLibrary().i1("MzY0");
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getConnType() {
        return this.connType;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    /**
     * The labels run together with no separator: connType "ble" and model "X1", with the rest
     * null, give "connType:blemodel:X1factory:nulldeviceType:null".
     */
    @Override
    public String toString() {
        return new StringBuilder("connType:" + connType).
                append("model:" + model).
                append("factory:" + factory).
                append("deviceType:" + deviceType).
                toString();
    }
}
