package com.cylalix.device.utils;

import com.edog.ELibrary;

public class TLV {
	private String tag;
	private int len;
	private byte[] data;

	static {
		ELibrary.getLibrary().i1("Mzc0");
	}

	/**
	 * Leaves tag and data null and len at 0.
	 */
	public TLV() {
	}

	/**
	 * len is not checked against data.length, and the array is stored by reference, so the
	 * caller's later writes show through.
	 */
	public TLV(String tag, int len, byte[] data) {
		this.tag = tag;
		this.len = len;
		this.data = data;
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

	@Override
	public String toString() {
		return null;
	}
}
