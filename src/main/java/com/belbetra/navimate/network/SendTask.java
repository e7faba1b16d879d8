package com.belbetra.navimate.network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

class SendTask implements Runnable
{    
    public SendTask()
    {
    }

    public void run() 
    {
        ApController.sending = true;
        // 建立一个新的会话发送数据
        ConnectionClient client = new ConnectionClient(ApController.deviceInfo.ipAddress, ApController.remotePort);
        try
        {
            byte[] configPacketData = ApController.configPacket.toBytes();
            CRC32 crc = new CRC32();
            crc.update(configPacketData);
            long crcValue = crc.getValue();
            ProtocolHeader protocal = new ProtocolHeader();
            protocal.setCrc(crcValue);
            protocal.setLength(configPacketData.length + 16);
            protocal.setFlag(0);
            protocal.setCode(101);
            Log.d("send", "protocal data len: " + protocal.getLength());
            Log.d("send", "crcValue: " + crcValue + ", protocal crc: " + protocal.getCrc());
            Log.d("send", "protocal code: " + protocal.getCode());
            ByteArrayOutputStream dos = new ByteArrayOutputStream();
            dos.write(protocal.toBytes());
            dos.write(configPacketData);
            client.send(dos.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        client.close();
        ApController.sending = false;
    }
}
