/*
 * Wraps the parser in com.cylalix.device.utils, passing it the tag array from the constructor and
 * copying each record it returns into this package's TLV type.
 */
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

    public TLVParser(byte[] tags) {
        this.tags = tags;
    }

    /**
     * Parsed by com.cylalix.device.utils.TLVParser, each record copied into this package's TLV.
     */
    public TLV[] getTLVs(byte[] input) {
        // A new delegate parser is built on each call. The output array has the same length and
        // order as the parsed one, and data is set to whatever array getData returns.
        com.cylalix.device.utils.TLV[] parsed = new com.cylalix.device.utils.TLVParser(tags).getTLVs(input);
        TLV[] result = new TLV[parsed.length];
        for (int i = 0; i < parsed.length; i++) {
            result[i] = new TLV();
            result[i].setTag(parsed[i].getTag());
            result[i].setLen(parsed[i].getLen());
            result[i].setData(parsed[i].getData());
        }
        return result;
    }
}
