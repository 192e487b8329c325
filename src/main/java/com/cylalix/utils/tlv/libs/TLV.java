package com.cylalix.utils.tlv.libs;

import com.edog.ELibrary;

/**
 * One record made of a tag string, a length and data bytes.
 */
public class TLV {
    
    private String tag; 
    private int len; 
    private byte[] data; 

    static {
        ELibrary.getLibrary().i1("NDYy");
    }

    public String getTag() {
        return null;
    }

    public void setTag(String tag) {
    }

    public int getLen() {
        return 0;
    }

    public void setLen(int len) {
    }

    public byte[] getData() {
        return null;
    }

    public void setData(byte[] data) { 
    }

}
