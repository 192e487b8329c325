package com.cylalix.utils.tlv.libs;

import com.edog.ELibrary;

/**
 * TLV相关解析
 */
public class TLVParser {

    private byte[] tags;

    static {
        ELibrary.getLibrary().i1("NDYz");
    }

    /**
     * Keeps the given array by reference, so later changes to it are seen here.
     */
    public TLVParser(byte[] tags) {
        this.tags = tags;
    }

    public TLV[] getTLVs(byte[] input) {
        return null;
    }
}
