package com.cylalix.audio.driver.core.VI.util;

/**
 * One frame decoded from the line: its bytes and their count.
 */
public class Command {
    public byte[] data;
    public int length;

    public Command(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
