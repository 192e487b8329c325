package com.cylalix.audio.driver.core.VI.util;

/**
 * Frame helpers of the VI engine: send id, CRC-16 and hex dumps.
 */
public class Protocol {
    public static String debugFilePath = null;

    public static String toHexString(byte[] buf, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length && i < buf.length; i++) {
            sb.append(String.format("%02X ", buf[i]));
        }
        return sb.toString();
    }

    public static String processSamples(short[] samples, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            sb.append(String.format("%04X ", samples[i]));
        }
        return sb.toString();
    }

    /**
     * The send id goes first, then its complement.
     */
    public static byte[] addSendId(byte[] in, int length, byte sendId) {
        byte[] out = new byte[length + 2];
        out[0] = sendId;
        out[1] = (byte) ~sendId;
        System.arraycopy(in, 0, out, 2, length);
        return out;
    }

    public static boolean checkSendId(byte sendId, byte[] buf) {
        return buf.length > 1 && buf[0] == sendId && buf[1] == (byte) ~sendId;
    }

    /**
     * CRC-16 (init 0xFFFF, reflected, no final XOR) of the first length bytes, low byte first.
     */
    public static byte[] appendCrc(byte[] in, int length) {
        int crc = crc16(in, length);
        byte[] out = new byte[length + 2];
        System.arraycopy(in, 0, out, 0, length);
        out[length] = (byte) crc;
        out[length + 1] = (byte) (crc >> 8);
        return out;
    }

    /**
     * True when the last 2 of length bytes are the CRC of the bytes before them.
     */
    public static boolean checkCrc(byte[] buf, int length) {
        if (length < 2) {
            return false;
        }
        int crc = crc16(buf, length - 2);
        return buf[length - 2] == (byte) crc && buf[length - 1] == (byte) (crc >> 8);
    }

    private static int crc16(byte[] buf, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            int t = (buf[i] ^ crc) & 0xFF;
            t = (t ^ (t << 4)) & 0xFF;
            crc = (crc >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4);
        }
        return crc & 0xFFFF;
    }
}
