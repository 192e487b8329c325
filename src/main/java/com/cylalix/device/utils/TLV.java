/*
 * Holds one tag-length-value record. TLVParser fills the tag with uppercase hex, and leaves data
 * null when reading tags and lengths only.
 */
package com.cylalix.device.utils;

import com.edog.ELibrary;

public class TLV {
	private String tag;
	private int len;
	private byte[] data;

	static {
		ELibrary.getLibrary().i1("Mzc0");
	}

	public TLV() {
	}

	public TLV(String tag, int len, byte[] data) {
		this.tag = tag;
		this.len = len;
		this.data = data;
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

	@Override
	public String toString() {
		// %02X prints bytes unsigned, so tag 9F02, len 2, data {0x01, (byte) 0xFF} gives "9F02 2
		// 01FF". Null data leaves only the tag and length.
		StringBuilder hex = new StringBuilder();
		if (data != null) {
			for (byte b : data) hex.append(String.format("%02X", b));
		}
		return tag + " " + len + " " + hex;
	}
}
