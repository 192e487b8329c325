/*
 * Groups static MAC, checksum, encryption and decryption helpers over byte arrays with a shared
 * retry limit; loading the class runs a library call in its static block.
 */
package com.cylalix.tyblelib.utils;

import com.edog.ELibrary;

public class ByteCodec {
    static {
        ELibrary.getLibrary().i1("NDUz");
    }

    public static final int RETRY_LIMIT = 10;

    public static int computeMac(int lengthSrc, byte[] src, byte[] dst) {
        return 0;
    }

    public static int checksum(byte[] data) {
        return 0;
    }

    public static byte[] encrypt(byte[] in, int inlen) {
        return null;
    }

    public static byte[] decrypt(byte[] in, int inlen) {
            return null;
    }
}
