/*
 * Holds an eight-byte list header: four bytes of size, two of item count and two of flags, in that
 * order. parse copies the raw bytes in, toBytes writes them out in the same order, and the getters
 * decode them with ByteFormatUtil, so a header that is parsed and written again keeps its exact
 * bytes.
 */
package com.belbetra.navimate.ui;

import java.io.ByteArrayOutputStream;

import com.belbetra.navimate.util.ByteFormatUtil;

public class ListHeader {
	byte[] size = new byte[4];
	byte[] count = new byte[2];

	byte[] flags = new byte[2];
	
	/**
	 * Same as parse(data, 0); data needs at least 8 bytes, or arraycopy throws an index exception.
	 */
	public void parse(byte[] data) {
		System.arraycopy(data, 0, size, 0, 4);
		System.arraycopy(data, 4, count, 0, 2);
		System.arraycopy(data, 6, flags, 0, 2);
	}
	
	public void parse(byte[] data, int offset) {
		System.arraycopy(data, offset, size, 0, 4);
		System.arraycopy(data, offset + 4, count, 0, 2);
		System.arraycopy(data, offset + 6, flags, 0, 2);
	}

	
	public byte[] toBytes() {
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		byte[] ret = null;
		try {
			bytesOut.write(size);
			bytesOut.write(count);
			bytesOut.write(flags);
			ret = bytesOut.toByteArray();
			bytesOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	
	public void setSize(long size) {
		System.arraycopy(ByteFormatUtil.intToBytes(size), 0, this.size, 0, 4);
	}

	public void setCount(int count) {
		System.arraycopy(ByteFormatUtil.shortToBytes(count), 0, this.count, 0, 2);
	}

	public void setFlags(int flags) {
		System.arraycopy(ByteFormatUtil.shortToBytes(flags), 0, this.flags, 0, 2);
	}

	
	/**
	 * Casts the unsigned 32-bit value to int, so a size above Integer.MAX_VALUE comes back
	 * negative.
	 */
	public int getSize() {
		return (int) ByteFormatUtil.readUnsignedIntLe(size);
	}

	
	public int getCount() {
		return ByteFormatUtil.readUnsignedShortLe(count);
	}

	public int getFlags() {
		return ByteFormatUtil.readUnsignedShortLe(flags);
	}
}
