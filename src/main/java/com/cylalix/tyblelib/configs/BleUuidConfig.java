/*
 * Keeps the five UUIDs as static state for the whole process. Each setter parses its string with
 * UUID.fromString, and each getter returns null until its setter has succeeded. Every caller
 * shares the same values, and the last set wins.
 */
package com.cylalix.tyblelib.configs;

import java.util.UUID;

/**
 * The UUIDs of the reader's service, characteristics and notification descriptor. A malformed
 * string throws IllegalArgumentException.
 */
public class BleUuidConfig {
    /**
     * Null until setServiceUuid succeeds. A string that fails to parse throws before assignment,
     * so the previous value is kept.
     */
    private static UUID serviceUuid;
    private static UUID writeCharUuid;
    private static UUID readCharUuid;
    private static UUID notifyCharUuid;
    private static UUID descriptorUuid;

    public static void setServiceUuid(String uuid) {
        serviceUuid = UUID.fromString(uuid);
    }

    public static void setWriteCharUuid(String uuid) {
        writeCharUuid = UUID.fromString(uuid);
    }

    public static void setReadCharUuid(String uuid) {
        readCharUuid = UUID.fromString(uuid);
    }

    public static void setNotifyCharUuid(String uuid) {
        notifyCharUuid = UUID.fromString(uuid);
    }

    public static void setDescriptorUuid(String uuid) {
        descriptorUuid = UUID.fromString(uuid);
    }

    public static UUID getServiceUuid() {
        return serviceUuid;
    }

    public static UUID getWriteCharUuid() {
        return writeCharUuid;
    }

    public static UUID getReadCharUuid() {
        return readCharUuid;
    }

    public static UUID getNotifyCharUuid() {
        return notifyCharUuid;
    }

    public static UUID getDescriptorUuid() {
        return descriptorUuid;
    }
}
