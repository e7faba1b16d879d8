package com.belbetra.navimate.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP session with the car device. connect() never throws and answers whether the device took
 * the connection within the probe period; send() connects first when needed and may throw.
 */
public class ConnectionClient {
    private static final int CONNECT_TIMEOUT = 2000;

    private final String host;
    private final int port;
    private Socket socket = null;

    public ConnectionClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean connect() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    public void send(byte[] data) throws IOException {
        if ((socket == null || !socket.isConnected()) && !connect()) {
            throw new IOException("cannot connect to " + host + ":" + port);
        }
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }
}
