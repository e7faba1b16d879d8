/*
 * Stand-in for the servers the app names (config.example, service.example, download.example,
 * conf.example, conf.mapdata.example, mapapi.poiservice.example, www.roadinfo.example): one HTTP
 * server on 127.0.0.1:80, to which stubs/hosts points those names. It answers from the files in
 * stubs/data: the upgrade configuration and check (upgrade.properties), the offered file, the map
 * configuration (webconfig.json), place search (places.json), the city list (cities.json) and the
 * road events (roads.json: the fields the app shows, and the code of the event's city).
 */
package standin;

import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.CldCoord;
import com.belbetra.navimate.jni.LocCoord;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;

public class LoopbackServer {
	static final String DATA = "stubs/data/";
	static final String DOWNLOAD_BASE = "http://download.example";
	/** Road events farther than this from the asked centre (map units, about 50 km) are left out. */
	static final long EVENT_RANGE = 1800000L;

	private static HttpServer server = null;
	private static Properties upgradeSettings = null;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Stops answering, as when the servers cannot be reached; start() brings them back. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void serve(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = null;
		boolean chunked = false;
		try {
			if (host.equals("config.example") && path.equals("/cmconfig.php")) {
				body = configAnswer();
			} else if (host.equals("service.example")
					&& path.equals(new java.net.URL(upgrade().getProperty("service")).getPath() + "/upgrade/upgrade_check.php")) {
				body = upgradeAnswer(Integer.parseInt(query.get("vercode")));
			} else if (host.equals("download.example") && path.startsWith("/files/")
					&& path.substring(7).equals(upgrade().getProperty("file"))) {
				body = read(path.substring(7));
				chunked = Boolean.parseBoolean(upgrade().getProperty("chunked"));
			} else if ((host.equals("conf.example") || host.equals("conf.mapdata.example"))
					&& path.equals("/webconfig.php")) {
				body = read("webconfig.json");
			} else if (host.equals("mapapi.poiservice.example") && path.equals("/api/getPoi.php")) {
				body = placesAnswer(query).getBytes("UTF-8");
			} else if (host.equals("www.roadinfo.example") && path.equals("/app/getcity.php")) {
				body = read("cities.json");
			} else if (host.equals("www.roadinfo.example") && path.startsWith("/road/")) {
				body = roadAnswer(path.substring(6), query).getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/**
	 * The upgrade settings, read from upgrade.properties once; a test may change them.
	 */
	public static synchronized Properties upgrade() throws IOException {
		if (upgradeSettings == null) {
			upgradeSettings = new Properties();
			InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA + "upgrade.properties"), "UTF-8");
			upgradeSettings.load(reader);
			reader.close();
		}
		return upgradeSettings;
	}

	/**
	 * Packet header, then a list holding one item of type 1, the upgrade service's address (service
	 * in upgrade.properties). Packed
	 * with zlib after the header when upgrade.properties asks for it.
	 */
	static byte[] configAnswer() throws IOException {
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		byte[] address = upgrade().getProperty("service").getBytes("UTF-8");
		list.write(listHeader(4 + address.length, 1));
		list.write(le(address.length, 2));
		list.write(new byte[] { 1, 0 });
		list.write(address);
		byte[] data = list.toByteArray();
		boolean packed = Boolean.parseBoolean(upgrade().getProperty("packed"));
		if (packed) {
			Deflater deflater = new Deflater();
			deflater.setInput(data);
			deflater.finish();
			byte[] buffer = new byte[1024];
			int length = deflater.deflate(buffer);
			deflater.end();
			data = java.util.Arrays.copyOf(buffer, length);
		}
		return packet(data, packed, 1);
	}

	/**
	 * One entry and one file of kind 1 when vercode is older than the offered version code;
	 * otherwise two empty lists.
	 */
	static byte[] upgradeAnswer(int vercode) throws IOException {
		Properties settings = upgrade();
		boolean newer = vercode < Integer.parseInt(settings.getProperty("versionCode"));
		ByteArrayOutputStream lists = new ByteArrayOutputStream();
		byte[] name = ("navimate-" + settings.getProperty("versionCode")).getBytes("UTF-8");
		byte[] basePath = DOWNLOAD_BASE.getBytes("UTF-8");
		byte[] show = settings.getProperty("show").getBytes("UTF-8");
		byte[] fileName = settings.getProperty("file").getBytes("UTF-8");
		byte[] directory = "/files".getBytes("UTF-8");
		byte[] description = "apk".getBytes("UTF-8");
		int entries = newer ? 1 : 0;
		lists.write(listHeader(entries * (12 + name.length + basePath.length + show.length), entries));
		if (newer) {
			lists.write(new byte[8]);
			lists.write(le(show.length, 2));
			lists.write(new byte[] { (byte) basePath.length, (byte) name.length });
			lists.write(name);
			lists.write(basePath);
			lists.write(show);
		}
		lists.write(listHeader(entries * (12 + description.length + fileName.length + directory.length), entries));
		if (newer) {
			lists.write(new byte[4]);
			lists.write(new byte[] { (byte) fileName.length, (byte) directory.length, (byte) description.length, 1 });
			lists.write(new byte[4]);
			lists.write(description);
			lists.write(fileName);
			lists.write(directory);
		}
		return packet(lists.toByteArray(), false, 2);
	}

	/**
	 * Places matching the keyword in name or address, in the city code or in a city of that
	 * province, numbered from 1 and cut to start..end.
	 */
	static String placesAnswer(Map<String, String> query) throws Exception {
		String keyword = query.get("keyword");
		String cityCode = query.get("citycode");
		int start = Integer.parseInt(query.get("start"));
		int end = Integer.parseInt(query.get("end"));
		Map<String, String> parents = new HashMap<String, String>();
		JSONArray provinces = new JSONArray(new String(read("cities.json"), "UTF-8"));
		for (int i = 0; i < provinces.length(); i++) {
			JSONArray cities = provinces.getJSONObject(i).optJSONArray("allcity");
			for (int j = 0; cities != null && j < cities.length(); j++) {
				parents.put(cities.getJSONObject(j).getString("code"), cities.getJSONObject(j).getString("cid"));
			}
		}
		JSONArray places = new JSONArray(new String(read("places.json"), "UTF-8"));
		JSONArray found = new JSONArray();
		int number = 0;
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			String city = place.getString("city");
			boolean inRegion = city.equals(cityCode) || cityCode.equals(parents.get(city));
			boolean matches = place.getString("n").contains(keyword) || place.getString("adr").contains(keyword);
			if (inRegion && matches && ++number >= start && number <= end) {
				CldCoord coord = new CldCoord();
				CldAppJni.cld0edb95bd1779300f(place.getDouble("lon"), place.getDouble("lat"), 0, 0, coord);
				found.put(new JSONObject().put("n", place.getString("n")).put("adr", place.getString("adr"))
						.put("k", String.format("%09d", coord.kcode))
						.put("p", new JSONObject().put("x", coord.lX).put("y", coord.lY)));
			}
		}
		return new JSONObject().put("pl", found).toString();
	}

	/**
	 * events?x=&y=: the road events near that map position, each with its own x and y;
	 * search?keyword=: the roads whose name, town or ends hold the keyword, as id, name, address, k.
	 */
	static String roadAnswer(String request, Map<String, String> query) throws Exception {
		JSONArray events = new JSONArray(new String(read("roads.json"), "UTF-8"));
		JSONArray answer = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			if (request.equals("events")) {
				LocCoord position = new LocCoord();
				CldAppJni.cld90bbd7951e67fd72(event.getString("k"), position);
				long x = Math.round(position.dLongitue * 3600000.0);
				long y = Math.round(position.dLatitue * 3600000.0);
				if (Math.abs(x - Long.parseLong(query.get("x"))) < EVENT_RANGE
						&& Math.abs(y - Long.parseLong(query.get("y"))) < EVENT_RANGE) {
					answer.put(new JSONObject(event.toString()).put("x", x).put("y", y));
				}
			} else if (request.equals("search")) {
				String keyword = query.get("keyword");
				String text = event.getString("rdn") + event.getString("tn") + event.getString("ls") + event.getString("le");
				if (keyword != null && keyword.length() > 0 && text.contains(keyword)) {
					answer.put(new JSONObject().put("id", i + 1).put("name", event.getString("rdn"))
							.put("address", event.getString("rgn") + event.getString("tn")).put("k", event.getString("k")));
				}
			}
		}
		return answer.toString();
	}

	static byte[] packet(byte[] data, boolean packed, int entries) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'k', 'z', 0, 0 }, 0, 4);
		out.write(le(16 + data.length, 4), 0, 4);
		out.write(le(packed ? 1 : 0, 2), 0, 2);
		out.write(le(entries, 2), 0, 2);
		out.write(new byte[4], 0, 4);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}

	/** A list header: the list's size, its item count and no flags. */
	static byte[] listHeader(int size, int count) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(le(size, 4));
		out.write(le(count, 2));
		out.write(le(0, 2));
		return out.toByteArray();
	}

	static byte[] le(long value, int bytes) {
		byte[] result = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			result[i] = (byte) (value >> (8 * i));
		}
		return result;
	}

	static byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(DATA + name).toPath());
	}

	static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return query;
	}
}
