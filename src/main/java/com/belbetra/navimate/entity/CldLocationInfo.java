/*
 * Holds one location fix: position, accuracy, altitude, bearing, time, speed, an int location-type
 * code and a validity flag. The eight-argument constructor fills every field except valid, so a
 * fix built that way reads as invalid until setValid(true) is called. toString writes every field,
 * valid included, for logging.
 */
package com.belbetra.navimate.entity;

/**
 * <p>Title: CldLocationInfo.java</p>
 * <p>Description：定位数据</p>
 */
public class CldLocationInfo{

	/**
	 * 定位类型
	 */
	private int locType = 0;

	/**
	 * 纬度
	 */
	private double latitude = 0.0;
	
	/**
	 * 经度
	 */
	private double longitude = 0.0;
	
	/**
	 * 精度
	 */
	private int accuracy = 0;
	
	/**
	 * 高度
	 */
	private double altitude = 0.0;
	
	/**
	 * 方向角
	 */
	private float bearing = 0;
	
	/**
	 * 时间
	 */
	private long time = 0;
	
	/**
	 * 移动速度
	 */
	private float speed = 0;
	
	/**
	 * 定位数据是否有效
	 */
	private boolean valid = false;
	
	/**
	 * Leaves every field at its zero default, with valid false.
	 */
	public CldLocationInfo(){
		
	}
	
	/**
	 * Latitude comes before longitude; both are double, so swapping the two arguments compiles and
	 * silently swaps the coordinates.
	 */
	public CldLocationInfo(int locType, double latitude, double longtitude,
			int accuracy, double altitude, float bearing, long time,
			float speed) {
		super();
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longtitude;
		this.accuracy = accuracy;
		this.altitude = altitude;
		this.bearing = bearing;
		this.time = time;
		this.speed = speed;
	}

	/**
	 * locType is an int code whose values come from the caller; it is 0 when never set.
	 */
	public int getLocType() {
		return locType;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longtitude) {
		this.longitude = longtitude;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	public float getBearing() {
		return bearing;
	}

	public long getTime() {
		return time;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean isValid() {
		return valid;
	}

	@Override
	public String toString() {
		// Labels the longitude value as longtitude and valid as isValid, so log searches must use
		// those labels.
		return "CldLocationInfo [locType=" + locType + ", latitude=" + latitude
				+ ", longtitude=" + longitude + ", accuracy=" + accuracy
				+ ", altitude=" + altitude + ", bearing=" + bearing + ", time="
				+ time + ", speed=" + speed + ", isValid=" + valid + "]";
	}
	
}
