/*
 * Encodes and decodes a fixed 224-byte configuration body: a 100-byte name, a 200-byte password
 * and a 20-byte extra text field, each zero-padded, followed by a 4-byte code. toBytes builds this
 * layout for SendTask, and parse reads the same layout back, trimming trailing zero bytes from
 * each text field.
 */
package com.belbetra.navimate.network;

import com.belbetra.navimate.util.ByteFormatUtil;

import java.io.ByteArrayOutputStream;

public class ConfigPacket
{
    public String name;
    public String password;
    public String extra;
    public int code;

    /**
     * Input of any other length is ignored and leaves the fields unchanged. Each field's end is
     * found by walking back over zero bytes from its last byte; e.g. a name of three bytes padded
     * to 100 trims to length 3, and an all-zero field yields a zero-length string.
     */
    public void parse(byte[] b)
    {
        if (b.length != 224)
            return;
        int strLen;

        strLen = 100;
        while (strLen > 0 && b[strLen - 1] == 0)
        {
            --strLen;
        }
        // Bytes are decoded with the platform default charset, the same one getBytes uses in
        // toBytes.
        name = new String(b, 0, strLen);

        strLen = 200;
        while (strLen > 100 && b[strLen - 1] == 0)
        {
            --strLen;
        }
        password = new String(b, 100, strLen - 100);

        strLen = 220;
        while (strLen > 200 && b[strLen - 1] == 0)
        {
            --strLen;
        }
        extra = new String(b, 200, strLen - 200);

        byte[] codeBytes = new byte[4];
        System.arraycopy(b, 220, codeBytes, 0, 4);
        // The cast to int turns unsigned values above Integer.MAX_VALUE negative.
        code = (int)ByteFormatUtil.readUnsignedIntLe(codeBytes);
    }

    /**
     * Returns null if writing fails; a null name, password or extra throws NullPointerException
     * inside the try, which is caught, so the result is null then too.
     */
    public byte[] toBytes()
    {
        byte[] result = null;

        ByteArrayOutputStream dos = new ByteArrayOutputStream();
        try
        {
            byte[] nameField = new byte[100];
            byte[] passwordField = new byte[200];
            byte[] extraField = new byte[20];

            // Each text is cut to its field's size.
            byte[] nameBytes = name.getBytes();
            // The cut is made on encoded bytes, not characters.
            System.arraycopy(nameBytes, 0, nameField, 0, Math.min(nameBytes.length, nameField.length));
            byte[] passwordBytes = password.getBytes();
            System.arraycopy(passwordBytes, 0, passwordField, 0, Math.min(passwordBytes.length, passwordField.length));
            byte[] extraBytes = extra.getBytes();
            System.arraycopy(extraBytes, 0, extraField, 0, Math.min(extraBytes.length, extraField.length));

            dos.write(nameField);
            dos.write(passwordField);
            dos.write(extraField);
            // The text fields take 100 + 200 + 20 = 320 bytes; the code follows them.
            dos.write(ByteFormatUtil.intToBytes(code));

            result = dos.toByteArray();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
