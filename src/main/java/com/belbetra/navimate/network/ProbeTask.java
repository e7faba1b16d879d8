/*
 * Runs on ApController's timer; once an announcement has been received, it opens and closes a
 * ConnectionClient to the announced address and stores whether connect succeeded in
 * ApController.connected.
 */
package com.belbetra.navimate.network;

import java.util.TimerTask;

class ProbeTask extends TimerTask
{
    final ReceiveTask receiver;

    ProbeTask(ReceiveTask receiveTask) 
    {
        receiver = receiveTask;
    }
    
    public void run()
    {       
        if (!ApController.received || ApController.busy)
            return;
        
        ApController.busy = true;
        ConnectionClient client = new ConnectionClient(ApController.deviceInfo.ipAddress, ApController.remotePort);
        ApController.connected = client.connect();
        client.close();
        ApController.busy = false;
    }
}
