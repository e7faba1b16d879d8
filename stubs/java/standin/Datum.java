/*
 * Part of the stand-ins for the app's native libraries (CldAppJni) and the Baidu location SDK: the
 * published datum shifts between WGS-84 (what the phone gives), GCJ-02 and Baidu's bd09ll. Each
 * takes and answers { longitude, latitude } in degrees.
 */
package standin;

public final class Datum {
	private static final double AXIS = 6378245.0;
	private static final double ECCENTRICITY = 0.00669342162296594323;
	private static final double BD_PI = Math.PI * 3000.0 / 180.0;

	private Datum() {
	}

	public static double[] gcj02ToBd09(double lon, double lat) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * BD_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * BD_PI);
		return new double[] { z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006 };
	}

	public static double[] bd09ToGcj02(double lon, double lat) {
		double x = lon - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * BD_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * BD_PI);
		return new double[] { z * Math.cos(theta), z * Math.sin(theta) };
	}

	public static double[] wgs84ToGcj02(double lon, double lat) {
		double x = lon - 105.0;
		double y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y, 160.0, 320.0);
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x, 150.0, 300.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - ECCENTRICITY * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((AXIS * (1 - ECCENTRICITY)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lon + dLon, lat + dLat };
	}

	/** The periodic part of the GCJ-02 offset: short waves along x, longer ones along b. */
	private static double wave(double x, double b, double s3, double s4) {
		double pi = Math.PI;
		double w = (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		w += (20.0 * Math.sin(b * pi) + 40.0 * Math.sin(b / 3.0 * pi)) * 2.0 / 3.0;
		w += (s3 * Math.sin(b / 12.0 * pi) + s4 * Math.sin(b * pi / 30.0)) * 2.0 / 3.0;
		return w;
	}
}
