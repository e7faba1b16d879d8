/*
 * Models the 16-byte header placed before each message body: 4 bytes magic, 4 length, 2 flag, 2
 * code and 4 CRC, in that order. Setters convert numbers through ByteFormatUtil into the raw
 * arrays and toBytes concatenates them for sending; parse or read fill the arrays from a buffer or
 * stream, after which the getters decode them.
 */
package com.belbetra.navimate.network;

import com.belbetra.navimate.util.ByteFormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProtocolHeader
{
	byte[] magic = new byte[4];
	byte[] length = new byte[4];
	byte[] flag = new byte[2];
	byte[] code = new byte[2];
	byte[] crc = new byte[4];

	public ProtocolHeader()
	{
		// Only the first two magic bytes are set; the other two stay zero.
		magic[0] = 'g';
		magic[1] = 'j';
	}

	public void setCode(int protocolCode)
	{
		System.arraycopy(ByteFormatUtil.shortToBytes(protocolCode), 0, code, 0, 2);
	}

	public void setLength(long dataLength)
	{
		System.arraycopy(ByteFormatUtil.intToBytes(dataLength), 0, length, 0, 4);
	}

	/**
	 * Reads the fields in the same order toBytes writes them; exceptions are printed and not
	 * rethrown.
	 */
	public void read(InputStream in)
	{
		try
		{
			in.read(magic);
			in.read(length);
			in.read(flag);
			in.read(code);
			in.read(crc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least 16 bytes; a shorter array makes arraycopy throw IndexOutOfBoundsException.
	 */
	public void parse(byte[] b)
	{
		System.arraycopy(b, 0, magic, 0, 4);
		System.arraycopy(b, 4, length, 0, 4);
		System.arraycopy(b, 8, flag, 0, 2);
		System.arraycopy(b, 10, code, 0, 2);
		System.arraycopy(b, 12, crc, 0, 4);
	}

	public byte[] toBytes()
	{
		byte[] result = null;
		ByteArrayOutputStream dos = new ByteArrayOutputStream();
		try
		{
			dos.write(magic);
			dos.write(length);
			dos.write(flag);
			dos.write(code);
			dos.write(crc);

			result = dos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * SendTask stores the body length plus the 16 header bytes here, e.g. 224 + 16 = 240.
	 */
	public int getLength()
	{
		return (int) ByteFormatUtil.readUnsignedIntLe(length);
	}

	public void setFlag(int protocolFlag)
	{
		System.arraycopy(ByteFormatUtil.shortToBytes(protocolFlag), 0, flag, 0, 2);
	}

	public void setCrc(long crcValue)
	{
		System.arraycopy(ByteFormatUtil.intToBytes(crcValue), 0, crc, 0, 4);
	}

	public int getCode()
	{
		return ByteFormatUtil.readUnsignedShortLe(code);
	}

	/**
	 * True only when the flag field decodes to exactly 1.
	 */
	public boolean isFlag()
	{
		return ByteFormatUtil.readUnsignedShortLe(flag) == 1;
	}

	public long getCrc()
	{
		return ByteFormatUtil.readUnsignedIntLe(crc);
	}
}
