package com.cylalix.device.utils;

import com.edog.ELibrary;

public class TLVParser {

    private byte[] tags;
    private byte[][] multiTags;

    static {
        ELibrary.getLibrary().i1("Mzc1");
    }

    /**
     * Keeps the caller's array by reference as tags; multiTags stays null.
     */
    public TLVParser(byte[] data) {
        this.tags = data;
    }
	
	/**
	 * This constructor sets its state only through parseTags.
	 */
	public TLVParser(String[] tagsList) {
		parseTags(tagsList);
	}
	
	private void parseTags(String[] tagsList) {
	}
	
	public static byte[] str2bytes(String hex) {
		return null;
	}
    
    public TLV[] getTLVs(byte[] data) {
        return null;
    }
    
	public TLV[] getTLs(byte[] data) {
        return null;
	}
}
