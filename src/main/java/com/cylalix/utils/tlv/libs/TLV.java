/*
 * Holds one tag-length-value record as a hex-free tag string, a length and a data array. The
 * setters store what they are given without any check, and len is kept apart from data.length.
 */
package com.cylalix.utils.tlv.libs;

import com.edog.ELibrary;

public class TLV {
    
    private String tag; 
    private int len; 
    private byte[] data; 

    static {
        ELibrary.getLibrary().i1("NDYy");
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
