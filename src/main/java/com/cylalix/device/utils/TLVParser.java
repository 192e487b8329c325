package com.cylalix.device.utils;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.Arrays;

public class TLVParser {

    private byte[] tags;
    private byte[][] multiTags;

    static {
        ELibrary.getLibrary().i1("Mzc1");
    }

    /**
     * Keeps the caller's array by reference as tags; multiTags stays null.
     */
    public TLVParser(byte[] tags) {
        this.tags = tags;
    }
	
	/**
	 * This constructor sets its state only through parseTags.
	 */
	public TLVParser(String[] tagsList) {
		parseTags(tagsList);
	}
	
	private void parseTags(String[] tagsList) {
		multiTags = new byte[tagsList.length][];
		for (int i = 0; i < tagsList.length; i++) {
			multiTags[i] = str2bytes(tagsList[i]);
		}
	}
	
	/**
	 * Null, empty or odd length gives null.
	 */
	public static byte[] str2bytes(String hex) {
		byte dst[] = null;
		if (null != hex && 0 != hex.length() && (0 == hex.length() % 2)) {
			dst = new byte[hex.length() / 2];
			for (int first = 0; first < hex.length() - 1; first += 2) {
				dst[first / 2] = (byte) Integer.parseInt(hex.substring(first, first + 2), 16);
			}
		}
		return dst;
	}
    
    public TLV[] getTLVs(byte[] data) {
        return parse(data, true);
    }
    
	/**
	 * For a data object list: tags and lengths only, no values.
	 */
	public TLV[] getTLs(byte[] data) {
        return parse(data, false);
	}

	/**
	 * BER-TLV: a tag whose low five bits are all set goes on while its bytes have the top bit;
	 * a length 81/82 is followed by one/two length bytes. Records with an unlisted tag are
	 * skipped, and a value that runs past the data ends the parse.
	 */
	private TLV[] parse(byte[] data, boolean withValues) {
		ArrayList<TLV> list = new ArrayList<TLV>();
		int i = 0;
		while (i < data.length) {
			int start = i;
			if ((data[i++] & 0x1F) == 0x1F) {
				while (i < data.length && (data[i++] & 0x80) != 0) ;
			}
			byte[] tag = Arrays.copyOfRange(data, start, i);
			if (i >= data.length) break;
			int len = data[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				for (len = 0; n > 0 && i < data.length; n--) len = (len << 8) | (data[i++] & 0xFF);
			}
			if (withValues && i + len > data.length) break;
			if (isListed(tag)) {
				StringBuilder hex = new StringBuilder();
				for (byte b : tag) hex.append(String.format("%02X", b));
				list.add(new TLV(hex.toString(), len, withValues ? Arrays.copyOfRange(data, i, i + len) : null));
			}
			if (withValues) i += len;
		}
		return list.toArray(new TLV[0]);
	}

	private boolean isListed(byte[] tag) {
		if (tags != null && tag.length == 1) {
			for (byte t : tags) if (t == tag[0]) return true;
		}
		if (multiTags != null) {
			for (byte[] t : multiTags) if (Arrays.equals(t, tag)) return true;
		}
		return false;
	}
}
