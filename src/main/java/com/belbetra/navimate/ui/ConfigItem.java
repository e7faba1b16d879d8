/*
 * Decodes one variable-length config record: a two-byte address length, a one-byte type, a byte
 * that parse skips, and then that many bytes of UTF-8 address. getSize returns the 4 header bytes
 * plus the address length, so a caller can step to the next record.
 */
package com.belbetra.navimate.ui;

import com.belbetra.navimate.util.ByteFormatUtil;

public class ConfigItem {
	byte[] addrLengthBytes = new byte[2];
	byte[] type = new byte[1];
	byte[] reserved = new byte[1];
	
	String address = null;

	
	public void parse(byte[] data, int offset) {
		try {
			System.arraycopy(data, offset, addrLengthBytes, 0, 2);
			type[0] = data[offset + 2];
			address = new String(data, offset + 4, getAddrLength(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getSize() {
		return ByteFormatUtil.readUnsignedShortLe(addrLengthBytes) + 4 ;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int getAddrLength() {
		return ByteFormatUtil.readUnsignedShortLe(addrLengthBytes);
	}
	
	public int getType() {
		return type[0];
	}
}
