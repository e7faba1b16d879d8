/*
 * Robolectric tests that play the car device against ApController over loopback sockets: UDP
 * announcements go to port 0xaabc (43708) and destinations and probes arrive on a TCP server at
 * 0xaabd (43709). ApController keeps its state in static fields (received, receiving, sending,
 * busy, connected, deviceInfo) that persist between tests, so each test first sets the flags and
 * address it relies on. The helper announce starts discovery and keeps sending one datagram until
 * the app stops receiving.
 */
package com.belbetra.navimate.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbetra.navimate.ShadowHotspotWifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.CRC32;

import standin.CarDevice;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {
	@Test
	public void announcementOfSixtySixBytesIsTakenAndOthersIgnored() throws Exception {
		ShadowHotspotWifiManager.hotspotOn = true;
		byte[] announcement = CarDevice.announcement();
		// A 16-byte header plus a 50-byte body (name at 0, address text at 30) gives 66.
		assertEquals(66, announcement.length);
		// Cleared so the assertion after the 65-byte datagram sees only what this test caused.
		ApController.received = false;

		// One byte short of a full announcement; it must leave received false.
		announce(Arrays.copyOf(announcement, 65));
		assertFalse(ApController.received);

		announce(announcement);
		assertTrue(ApController.received);
		assertEquals(CarDevice.NAME, ApController.deviceInfo.deviceName);
		assertEquals("127.0.0.1", ApController.deviceInfo.ipAddress);
	}

	@Test
	public void destinationGoesOutWithItsLengthCodeAndCrc() throws Exception {
		// Points sending at the loopback server opened below.
		ApController.deviceInfo.ipAddress = "127.0.0.1";
		ConfigPacket destination = new ConfigPacket();
		destination.name = "天安门";
		destination.password = "北京市东城区长安街";
		destination.extra = "663160732";
		destination.code = 3;
		ServerSocket device = new ServerSocket(0xaabd, 1, InetAddress.getLoopbackAddress());
		try {
			ApController.startSending(destination);
			Socket connection = device.accept();
			// 340 is the 16-byte header plus the 324-byte body; readFully blocks until all have
			// arrived.
			byte[] packet = new byte[340];
			new DataInputStream(connection.getInputStream()).readFully(packet);
			connection.close();

			// Header fields are little-endian: magic at 0 and 1, total length at 4, code at 10
			// (101 here, 100 in an announcement) and CRC at 12.
			ByteBuffer header = ByteBuffer.wrap(packet, 0, 16).order(ByteOrder.LITTLE_ENDIAN);
			assertEquals('g', header.get(0));
			assertEquals('j', header.get(1));
			assertEquals(340, header.getInt(4));
			assertEquals(101, header.getShort(10));
			CRC32 crc = new CRC32();
			// The CRC covers only the 324 body bytes after the header; the int cast compares the
			// low 32 bits that the header holds.
			crc.update(packet, 16, 324);
			assertEquals((int) crc.getValue(), header.getInt(12));
			// Body layout: name at 0 (three CJK characters give 9 UTF-8 bytes), extra at 300 and
			// the code as an int at 320.
			assertArrayEquals("天安门".getBytes("UTF-8"), Arrays.copyOfRange(packet, 16, 16 + 9));
			assertArrayEquals("663160732".getBytes("UTF-8"), Arrays.copyOfRange(packet, 16 + 300, 16 + 309));
			assertEquals(3, ByteBuffer.wrap(packet, 16 + 320, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());

			// a destination without an address is not sent and leaves the link free
			ConfigPacket noAddress = new ConfigPacket();
			noAddress.name = "天安门";
			noAddress.extra = "663160732";
			// Waits up to 100 × 10 ms for the first send to finish, so the next one starts from an
			// idle link.
			for (int wait = 0; wait < 100 && ApController.sending; wait++) {
				Thread.sleep(10);
			}
			ApController.startSending(noAddress);
			// If the address-less destination were sent, it would be the next connection accepted,
			// and the name check below would find 天安门 instead of 故宫.
			Thread.sleep(500);
			destination.name = "故宫";
			ApController.startSending(destination);
			// A hung send fails with a timeout instead of blocking the test.
			device.setSoTimeout(5000);
			connection = device.accept();
			new DataInputStream(connection.getInputStream()).readFully(packet);
			connection.close();
			assertArrayEquals("故宫".getBytes("UTF-8"), Arrays.copyOfRange(packet, 16, 16 + 6));
		} finally {
			device.close();
		}
	}

	@Test
	public void probeReachesTheDeviceWhileDiscoveryWaitsForAnAnnouncement() throws Exception {
		ShadowHotspotWifiManager.hotspotOn = true;
		// These flags and the loopback address set up the state in which a successful probe marks
		// the device connected.
		ApController.received = true;
		ApController.connected = false;
		ApController.deviceInfo.ipAddress = "127.0.0.1";
		ServerSocket device = new ServerSocket(0xaabd, 1, InetAddress.getLoopbackAddress());
		try {
			ApController.startReceiving();
			while (!ApController.receiving) {
				Thread.sleep(10);
			}
			// Runs the probe on the test thread, so it has finished when run returns.
			new ProbeTask(null).run();
			while (ApController.busy) { // a probe of the discovery's timer may be under way
				Thread.sleep(10);
			}
			assertTrue(ApController.connected);
			assertTrue(ApController.receiving);
		} finally {
			// Frees port 0xaabd, which the other test binds too.
			device.close();
		}
	}

	/** Lets the app listen for one announcement, as the main screen does, and sends it. */
	private static void announce(byte[] datagram) throws Exception {
		ApController.startReceiving();
		while (!ApController.receiving) {
			Thread.sleep(10);
		}
		// Unbound, so the system picks the sending port.
		DatagramSocket device = new DatagramSocket();
		// Resends every 200 ms until the app stops receiving, so no datagram is lost if the
		// listener is not yet reading.
		while (ApController.receiving) {
			device.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), 0xaabc));
			Thread.sleep(200);
		}
		device.close();
	}
}
