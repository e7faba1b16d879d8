/*
 * Decodes one upgrade entry: eight reserved bytes, a two-byte show length, one-byte base-path and
 * name lengths, and then the name, base path and show strings. getTotalLength returns the 12-byte
 * header plus the three lengths, which the caller adds to its offset to reach the next entry.
 */
package com.belbetra.navimate.ui;

import com.belbetra.navimate.util.ByteFormatUtil;

public class UpgradeEntry {
	byte[] reserved1 = new byte[4];
	byte[] reserved2 = new byte[4];

	byte[] showLength = new byte[2];
	byte[] basePathLength = new byte[1];
	byte[] nameLength = new byte[1];
	
	String name = null;
	String basePath = null;
	String show = null;
	
	public void parse(byte[] data, int offset) {
		try {
			System.arraycopy(data, offset, reserved1, 0, 4);
			System.arraycopy(data, offset + 4, reserved2, 0, 4);
			System.arraycopy(data, offset + 8, showLength, 0, 2);
			System.arraycopy(data, offset + 10, basePathLength, 0, 1);
			System.arraycopy(data, offset + 11, nameLength, 0, 1);
			// The strings follow in name, base path, show order, not in the order of the length
			// fields. Example: name length 3 and base-path length 5 put the base path at offset+15
			// and show at offset+20.
			name = new String(data, offset + 12, getNameLength(), "UTF-8");
			basePath = new String(data, offset + 12 + getNameLength(), getBasePathLength(), "UTF-8");
			show = new String(data, offset + 12 + getNameLength() + getBasePathLength(), getShowLength(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getTotalLength() {
		return getBasePathLength() + getNameLength() + getShowLength() + 12;
	}
	
	public int getShowLength() {
		return ByteFormatUtil.readUnsignedShortLe(showLength);
	}
	
	public int getBasePathLength() {
		// Masking with 0xff reads the byte as 0 to 255 instead of as a negative Java byte.
		return basePathLength[0] & 0xff ;
	}
	
	public int getNameLength() {
		return nameLength[0] & 0xff ;
	}
}
