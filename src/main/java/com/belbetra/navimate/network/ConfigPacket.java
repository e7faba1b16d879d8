package com.belbetra.navimate.network;

import com.belbetra.navimate.util.ByteFormatUtil;

import java.io.ByteArrayOutputStream;

public class ConfigPacket
{
    public String name;
    public String password;
    public String extra;
    public int code;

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

        byte[] d = new byte[4];
        System.arraycopy(b, 220, d, 0, 4);
        code = (int)ByteFormatUtil.readUnsignedIntLe(d);
    }

    public byte[] toBytes()
    {
        byte[] result = null;

        ByteArrayOutputStream dos = new ByteArrayOutputStream();
        try
        {
            byte[] n = new byte[100];
            byte[] p = new byte[200];
            byte[] e = new byte[20];

            // Each text is cut to its field's size.
            byte[] w = name.getBytes();
            System.arraycopy(w, 0, n, 0, Math.min(w.length, n.length));
            byte[] z = password.getBytes();
            System.arraycopy(z, 0, p, 0, Math.min(z.length, p.length));
            byte[] t = extra.getBytes();
            System.arraycopy(t, 0, e, 0, Math.min(t.length, e.length));

            dos.write(n);
            dos.write(p);
            dos.write(e);
            dos.write(ByteFormatUtil.intToBytes(code));

            result = dos.toByteArray();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
