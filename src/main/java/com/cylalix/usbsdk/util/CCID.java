/*
 * Builds and reads the 10-byte-header frames used for IC card commands. fillCmd puts a command
 * payload behind a header that starts with 0x6F and holds the payload length in bytes 1 and 2.
 * queryCardCCID returns that header alone with every other byte zero. calDataLen reads a four-byte
 * little-endian length from a response that must start with 0x80.
 */
package com.cylalix.usbsdk.util;

import android.util.Log;

/**
 * IC刷卡CCID封包解包
 */
public class CCID {

    /**
     * Header size shared by the builders: fillCmd copies the payload to this offset, and
     * queryCardCCID returns exactly this many bytes.
     */
    public static final int TRANS_CMD_HEAD_LEN = 10;

    /**
     * Fixed 10-byte frame: 0x72 first, 0x10 at index 5, zeros elsewhere.
     */
    public final static byte[] CANCEL_CMD = {(byte) 0x72, (byte) 0x0, (byte) 0x0,
            (byte) 0x0, (byte) 0x0, (byte) 0x10, (byte) 0x0, (byte) 0x0, (byte) 0x0,
            (byte) 0x0};

    static byte id = 0;

    /**
     * The result comes only from response bytes 1 to 4. For example, 80 05 01 00 00 gives 5 + 1 *
     * 256 = 261.
     */
    public static int calDataLen(int dataLen, byte[] cmd, byte[] response) {
        int dataTotalLen = 0;

        // Returns -1 unless the response starts with 0x80; response needs at least five bytes.
        if (response[0] != (byte) 0x80) {
            Log.e("CCID", "Response Data Head is not 0x80!");
            return -1;
        }

        int[] lengtharray = {0, 0, 0, 0};

        // 4字节小端长度
        for (int i = 0; i < 4; i++) {

            // Turns the signed Java byte into 0 to 255, so (byte) 0xFF, which reads as -1, becomes
            // 255.
            lengtharray[i] = response[i + 1] < 0 ? (response[i + 1] + 256) : response[i + 1];

            // Weights byte i by 256 to the power i, which is 1, 256, 65536 and 16777216.
            lengtharray[i] *= 1 << i * 8;

        }

        dataTotalLen = lengtharray[0] + lengtharray[1] + lengtharray[2] + lengtharray[3];

        return dataTotalLen;
    }

    /**
     * Always returns 1024 bytes. arraycopy throws if dataLen exceeds cmd.length or 1014, the space
     * left after the header. For dataLen 300 the header gets 0x2C at index 1 and 0x01 at index 2.
     */
    public static byte[] fillCmd(byte[] cmd, int dataLen) {
        byte[] frame = new byte[1024];
        frame[0] = (byte) 0x6F;

        byte[] len = new byte[4];
        int mask = ~0;

        for (int i = 0; i < 4; i++) {
            // The byte cast keeps the low 8 bits of each shifted value; the all-ones mask changes
            // nothing.
            len[i] = (byte) (mask & (dataLen >> i * 8));
        }

        frame[1] = len[0];
        frame[2] = len[1];

        for (int i = 0; i < 7; i++) {
            frame[3 + i] = (byte) 0x0;
        }
        System.arraycopy(cmd, 0, frame, TRANS_CMD_HEAD_LEN, dataLen);
        return frame;
    }

    /**
     * 查询智能卡状态信息CCID
     */
    public static byte[] queryCardCCID() {
        // A header with a zero length and no payload.
        byte[] frame = new byte[TRANS_CMD_HEAD_LEN];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) 0x0;
        }
        frame[0] = (byte) 0x6F;
        return frame;
    }
}
