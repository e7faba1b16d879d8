/*
 * Stand-in for the car navigation device on the phone's Wi-Fi hotspot. Every second it announces
 * itself with the 66-byte datagram (header, device name, its address as text) to 127.0.0.1:43708,
 * and it takes destinations over TCP on 127.0.0.1:43709: the 16-byte header, then the 324-byte body
 * (name, address, K code, route code). A connection that sends nothing is a probe and is only
 * closed. The last destination that passed the length and CRC checks is kept in lastDestination
 * and logged.
 */
package standin;

import com.belbetra.navimate.network.ProtocolHeader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.zip.CRC32;

public class CarDevice {
	public static final String NAME = "NaviCar K510";
	static final int ANNOUNCE_PORT = 43708;
	static final int DESTINATION_PORT = 43709;
	static final int BODY_LENGTH = 324;

	/** name, address, K code and route code of the last destination received, tab-separated. */
	public static volatile String lastDestination = null;

	private static volatile boolean running = false;
	private static ServerSocket listener = null;

	public static synchronized void start() throws IOException {
		if (running) {
			return;
		}
		running = true;
		listener = new ServerSocket(DESTINATION_PORT, 5, InetAddress.getLoopbackAddress());
		daemon(new Runnable() {
			public void run() {
				announce();
			}
		});
		daemon(new Runnable() {
			public void run() {
				accept();
			}
		});
	}

	public static synchronized void stop() throws IOException {
		running = false;
		if (listener != null) {
			listener.close();
			listener = null;
		}
	}

	public static byte[] announcement() throws IOException {
		byte[] body = new byte[50];
		byte[] name = NAME.getBytes("UTF-8");
		byte[] address = InetAddress.getLoopbackAddress().getHostAddress().getBytes("US-ASCII");
		System.arraycopy(name, 0, body, 0, name.length);
		System.arraycopy(address, 0, body, 30, address.length);
		CRC32 crc = new CRC32();
		crc.update(body);
		ProtocolHeader header = new ProtocolHeader();
		header.setLength(16 + body.length);
		header.setCode(100);
		header.setCrc(crc.getValue());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.toBytes());
		out.write(body);
		return out.toByteArray();
	}

	private static void announce() {
		try {
			DatagramSocket socket = new DatagramSocket();
			byte[] datagram = announcement();
			while (running) {
				socket.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), ANNOUNCE_PORT));
				Thread.sleep(1000);
			}
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void accept() {
		while (running) {
			try {
				Socket connection = listener.accept();
				try {
					receive(new DataInputStream(connection.getInputStream()));
				} finally {
					connection.close();
				}
			} catch (IOException e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void receive(DataInputStream in) throws IOException {
		byte[] header = new byte[16];
		try {
			in.readFully(header);
		} catch (EOFException probe) {
			return;
		}
		byte[] body = new byte[BODY_LENGTH];
		in.readFully(body);
		ProtocolHeader parsed = new ProtocolHeader();
		parsed.parse(header);
		CRC32 crc = new CRC32();
		crc.update(body);
		if (parsed.getLength() != header.length + body.length || parsed.getCrc() != crc.getValue()) {
			System.out.println("CarDevice: rejected a destination with a bad length or CRC");
			return;
		}
		int route = (body[320] & 0xff) | (body[321] & 0xff) << 8 | (body[322] & 0xff) << 16 | (body[323] & 0xff) << 24;
		lastDestination = text(body, 0, 100) + "\t" + text(body, 100, 300) + "\t" + text(body, 300, 320) + "\t" + route;
		System.out.println("CarDevice: destination " + lastDestination);
	}

	private static String text(byte[] body, int from, int to) throws IOException {
		int end = to;
		while (end > from && body[end - 1] == 0) {
			end--;
		}
		return new String(Arrays.copyOfRange(body, from, end), "UTF-8");
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "CarDevice");
		thread.setDaemon(true);
		thread.start();
	}
}
