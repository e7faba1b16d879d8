/*
 * Models the 16-byte header at the start of each response packet: four magic bytes, a four-byte
 * data length, a two-byte compressed flag, a two-byte entry count and four reserved bytes. The
 * header can be filled by parse from an array, by read from a stream, or through the setters, and
 * toBytes writes the same 16 bytes back in field order. UpgradeConfig calls parse and then steps
 * over exactly 16 bytes, which depends on this layout.
 */
package com.belbetra.navimate.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.belbetra.navimate.util.ByteFormatUtil;

public class PacketHeader{
    byte [] magic=new byte[4];
    byte [] dataLength=new byte[4];
    byte [] compressed=new byte[2];
    byte [] entryCount=new byte[2];
    byte [] reserved=new byte[4];
    
    /**
     * A new header holds 'k' and 'z' in its first two magic bytes and zero in the other two; parse
     * and read overwrite all four.
     */
    public PacketHeader() {
    	magic[0] = 'k';
    	magic[1] = 'z';
    }
    
    /**
     * Fills the fields in wire order with one read call per field; an exception is printed, and
     * the header keeps whatever had been read before it.
     */
    public void read(InputStream is) {
    	try{
    	is.read(magic);
    	is.read(dataLength);
    	is.read(compressed);
    	is.read(entryCount);
    	is.read(reserved);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void parse(byte[] data) {
    	System.arraycopy(data, 0, magic, 0, 4);
    	System.arraycopy(data, 4, dataLength, 0, 4);
    	System.arraycopy(data, 8, compressed, 0, 2);
    	System.arraycopy(data, 10, entryCount, 0, 2);
    	System.arraycopy(data, 12, reserved, 0, 4);
    }
    
    public byte[] toBytes() {
    	byte[] ret = null;
    	ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
    	try {
			bytesOut.write(magic);
			bytesOut.write(dataLength);
			bytesOut.write(compressed);
			bytesOut.write(entryCount);
			bytesOut.write(reserved);
			ret = bytesOut.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return ret;
    }

    public void setDataLength(long dataLength) {
    	System.arraycopy(ByteFormatUtil.intToBytes(dataLength), 0, this.dataLength, 0, 4);
    }
    
    public void setCompressed(int compressed) {
    	System.arraycopy(ByteFormatUtil.shortToBytes(compressed), 0, this.compressed, 0, 2);
    }
    
    public void setEntryCount(int entryCount) {
    	System.arraycopy(ByteFormatUtil.shortToBytes(entryCount), 0, this.entryCount, 0, 2);
    }
    
    public void setReserved(long reserved) {
    	System.arraycopy(ByteFormatUtil.intToBytes(reserved), 0, this.reserved, 0, 4);
    }

    public int getDataLength() {
    	return (int) ByteFormatUtil.readUnsignedIntLe(dataLength);
    }
    
    public int getEntryCount() {
    	return ByteFormatUtil.readUnsignedShortLe(entryCount);
    }
    
    /**
     * Only a stored value of exactly 1 counts as compressed; 0, 2 or any other value reads as not
     * compressed.
     */
    public boolean isCompressed() {
    	return ByteFormatUtil.readUnsignedShortLe(compressed) == 1;
    }
    
    public long getReserved() {
    	return ByteFormatUtil.readUnsignedIntLe(reserved);
    }
}
