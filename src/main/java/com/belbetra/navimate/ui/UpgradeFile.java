/*
 * Decodes one file record of an upgrade response: four reserved bytes, one-byte lengths for file
 * name, directory and description, a one-byte kind, four reserved bytes, and then the description,
 * file name and directory strings. getTotalLength adds the 12-byte header to the three string
 * lengths so that the caller can step to the next record.
 */
package com.belbetra.navimate.ui;

public class UpgradeFile {
	byte[] reserved1 = new byte[4];
	byte[] fileNameLength = new byte[1];
	byte[] directoryLength = new byte[1];
	byte[] descriptionLength = new byte[1];
	byte[] kind = new byte[1];
	byte[] reserved2 = new byte[1];
	byte[] reserved3 = new byte[3];
	
	String description = null;
	String fileName = null;
	String directory = null;
	
	public void parse(byte[] data, int offset) {
		try {
			System.arraycopy(data, offset, reserved1, 0, 4);
			System.arraycopy(data, offset + 4, fileNameLength, 0, 1);
			System.arraycopy(data, offset + 5, directoryLength, 0, 1);
			System.arraycopy(data, offset + 6, descriptionLength, 0, 1);
			System.arraycopy(data, offset + 7, kind, 0, 1);
			System.arraycopy(data, offset + 8, reserved2, 0, 1);
			// The strings start at offset+12 in description, file name, directory order. Example:
			// description length 4 and file-name length 8 put the file name at offset+16 and the
			// directory at offset+24.
			description = new String(data, offset + 12, getDescriptionLength(), "UTF-8");
			fileName = new String(data, offset + 12 + getDescriptionLength(), getFileNameLength(), "UTF-8");
			directory = new String(data, offset + 12 + getDescriptionLength() + getFileNameLength(), getDirectoryLength(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public int getTotalLength() {
		return getDirectoryLength() + getFileNameLength() + getDescriptionLength() + 12;
	}
	
	public int getFileNameLength() {
		return fileNameLength[0] & 0xff ;
	}
	
	public int getDirectoryLength() {
		return directoryLength[0] & 0xff ;
	}
	
	public int getDescriptionLength() {
		return descriptionLength[0] & 0xff ;
	}
	
	public int getKind() {
		// Masked to 0 to 255, so a kind byte of 0x81 reads as 129 rather than -127.
		return kind[0] & 0xff;
	}
	
	public String getDirectory() {
		return directory;
	}

	public String getFileName() {
		return fileName;
	}
}
