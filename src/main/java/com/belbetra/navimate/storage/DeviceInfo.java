/*
 * Collects phone, SIM, cell, screen and clock details as plain values or into caller buffers. A
 * single instance is built on the first getInstance call. It holds the telephony and window
 * services, the display metrics, and the device id read once at construction. Several lookups fall
 * back to UNKNOWN_VALUE or a text placeholder when the telephony manager is missing or the call
 * throws.
 */
package com.belbetra.navimate.storage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belbetra.navimate.util.ByteFormatUtil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DeviceInfo {
	/**
	 * value返回0时表示无效的未知的，即未获取到正确的值。
	 */
	private final static int UNKNOWN_VALUE = 0;
	/**
	 * Cached by getInstance. The first context passed decides the services and metrics that every
	 * later caller sees.
	 */
	private static DeviceInfo instance = null;

	private TelephonyManager telephonyManager = null;
	private WindowManager windowManager = null;
	private String deviceId = null;
	private DisplayMetrics displayMetrics = null; 

	private DeviceInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Read only here, so copyDeviceId always copies the value seen when the instance was
		// built.
		deviceId = telephonyManager.getDeviceId();
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/**
	 * Static, so callers can check without building the instance. Returns true only for
	 * PHONE_TYPE_NONE.
	 */
	public static boolean hasNoTelephony(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephonyManager.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Divides each pixel count by its dpi to get inches, then takes the hypotenuse and rounds to
	 * one decimal. Example: 1080 px at 400 dpi is 2.7 in, and 1920 px at 400 dpi is 4.8 in.
	 * sqrt(7.29 + 23.04) is about 5.507, which is returned as 5.5.
	 */
	public double getScreenDiagonal(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		// Locale.US keeps the decimal point that parseDouble reads, whatever the phone's language.
		DecimalFormat format = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(format.format(screenInches));
	}
	
	/**
	 * Copies the id's ASCII bytes, with spaces removed, to the start of valueDest and writes no
	 * terminator, so later bytes keep their old contents. valueDest must be at least as long as
	 * the id or arraycopy throws. A null id copies nothing and returns 0.
	 */
	public int copyDeviceId(byte[] valueDest) {
		try {
			byte[] value = null;
			if (deviceId != null)
			{
				value = deviceId.replace(" ", "").getBytes("ASCII");
			} else {
				value = "".getBytes("ASCII");
			}
			System.arraycopy(value, 0, valueDest, 0, value.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	/**
	 * Fills year, month, day, hour, minute and second in that order, as far as the array reaches,
	 * and returns how many were written, or -1 for null. Month gets 1 added because Calendar
	 * counts it from 0. Example: a length-4 array gets year, month, day and hour, and the call
	 * returns 4.
	 */
	public int fillDateTime(int[] dateTime) {
		int count = 0;
		Calendar calendar = new GregorianCalendar();
		if (dateTime == null) {
			count = -1;
		} else {
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.YEAR);
			}
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.MONTH) + 1;
			}
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.DATE);
			}
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.HOUR_OF_DAY);
			}
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.MINUTE);
			}
			if (dateTime.length > count) {
				dateTime[count++] = calendar.get(Calendar.SECOND);
			}
		}
		return count;
	}

	public String getSimOperator() {
		if (telephonyManager != null) {
			return telephonyManager.getSimOperator();
		} else {
			return "unknown";
		}
	}

	/**
	 * 将SIM卡的序列号复制到valueDest中
	 * 
	 * @return 成功返回0，无法获取TelephonyManager时返回-1
	 */
	public int copySimSerial(byte[] valueDest) {
		// A null serial becomes empty and copies nothing. As with copyDeviceId, valueDest must
		// hold every byte and gets no terminator.
		if (telephonyManager != null) {
			try {
				String simSerial = telephonyManager.getSimSerialNumber();
				if (simSerial == null) {
					simSerial = "";
				}
				byte[] value = simSerial.replace(" ", "").getBytes("ASCII");
				System.arraycopy(value, 0, valueDest, 0, value.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}					
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 返回唯一的用户ID;就是这张卡的编号神马的 IMSI（Internation Mobile SubscriberIdentity）
	 * 国际移动用户识别码的简写，15位的十进制数字，存储于SIM手机卡中
	 * 
	 * @return SIM卡的唯一标识：IMSI 国际移动用户识别码
	 */
	public String getImsi() {
		if (telephonyManager != null) {
			return telephonyManager.getSubscriberId();
		} else {
			return "unknown";
		}

	}

	/**
	 * 将屏幕宽、高及SDK版本号写入screenInfo
	 * 
	 * @param screenInfo
	 *            屏幕信息存储buffer，至少12字节
	 * @return 成功返回0；buffer长度不足12时返回-1
	 */
	public int writeScreenInfo(byte[] screenInfo) {

		int screenWidth = 0, screenHeight = 0;
		// Read from the default display at call time, unlike getScreenWidth and getScreenHeight,
		// which use metrics cached at construction.
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		int sdkVersion = Build.VERSION.SDK_INT;
		if (screenInfo.length < 12) {
			return -1;
		} else {
			// Three ints at offsets 0, 4 and 8 fill exactly the 12 bytes checked above.
			ByteFormatUtil.writeIntLe(screenWidth, screenInfo, 0);
			ByteFormatUtil.writeIntLe(screenHeight, screenInfo, 4);
			ByteFormatUtil.writeIntLe(sdkVersion, screenInfo, 8);
			return 0;
		}
	}

	public String getModel() {

		return Build.MODEL == null ? "unknown"
				: Build.MODEL;
	}

	public String getOsVersion() {
		String target = Build.VERSION.RELEASE;
		return target == null ? "unknow" : target;
	}

	public int getScreenWidth() {
		return displayMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return displayMetrics.heightPixels;
	}
	

	/**
	 * 获取SIM卡状态
	 * 未知  0
	 * 无卡  1
	 * 请求pin码  2
	 * 请求puk码    3
	 * 被网络锁定  4
	 * 就绪    5
	 * @return
	 */
	public int getSimState() {
		if (telephonyManager != null) {
			return telephonyManager.getSimState();
		} else {
			return UNKNOWN_VALUE;
		}
	}

	/**
	 * 获取当前所在的基站(小区)的ID，在gsm网络下有效 仅供参考
	 * 
	 * @return 若当前网络为gsm制式的网络，该返回值即为当前基站ID；若当前网络为cdma制式的网络，该返回值基本无参考意义；
	 *         在非网络制式的网络下，该返回值则无参考意义
	 * 
	 */
	public int getCellId() {
		int cellId = 0;
		if (telephonyManager != null) {
			try {
				// On a CDMA phone getCellLocation returns a different subclass, so this cast
				// throws ClassCastException. The catch turns that into UNKNOWN_VALUE.
				GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager
						.getCellLocation();
				if (gsmCellLocation != null) {
					cellId = gsmCellLocation.getCid();
				} else {
					cellId = UNKNOWN_VALUE;
				}
			} catch (Exception e) {
				e.printStackTrace();
				cellId = UNKNOWN_VALUE;
			}
		} else {
			cellId = UNKNOWN_VALUE;
		}
		return cellId;
	}

	/**
	 * 获取当前所在的基站的区域代码，在gsm网络下 仅供参考
	 * 
	 * @return 若当前网络为gsm制式的网络，该返回值即为当前基站的区域代码；若当前网络为cdma制式的网络，
	 * 该返回值基本无参考意义；在非网络制式的网络下，该返回值则无参考意义。
	 *        
	 */
	public int getLac() {
		int lac = 0;
		if (telephonyManager != null) {
			try {
				// Same cast and fallback as getCellId, reading the location area code instead.
				GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager
						.getCellLocation();
				if (gsmCellLocation != null) {
					lac = gsmCellLocation.getLac();
				} else {
					lac = UNKNOWN_VALUE;
				}

			} catch (Exception e) {

				e.printStackTrace();
				lac = UNKNOWN_VALUE;
			}

		} else {
			lac = UNKNOWN_VALUE;
		}
		return lac;
	}

	/**
	 * 获取邻区基站ID（NeighboringCellInfo.getCid()），出错时返回0
	 */

	public int getNeighborCellId() {
		int neighborCellId = 0;
		try {
			// The first neighbour the phone reports; an empty or missing list throws and gives 0.
			NeighboringCellInfo neighboringCellInfo = telephonyManager.getNeighboringCellInfo().get(0);
			if (neighboringCellInfo != null) {
				neighborCellId = neighboringCellInfo.getCid();
			} else {
				neighborCellId = UNKNOWN_VALUE;
			}
		} catch (Exception e) {
			e.printStackTrace();
			neighborCellId = UNKNOWN_VALUE;
		}
		return neighborCellId;
	}

	public int getNeighborRssi() {
		int neighborRssi = 0;
		try {
			// Same first-entry lookup as getNeighborCellId, but reads that neighbour's signal
			// strength.
			NeighboringCellInfo neighboringCellInfo = telephonyManager.getNeighboringCellInfo().get(0);
			if (neighboringCellInfo != null) {
				neighborRssi = neighboringCellInfo.getRssi();
			} else {
				neighborRssi = UNKNOWN_VALUE;
			}

		} catch (Exception e) {

			e.printStackTrace();
			neighborRssi = UNKNOWN_VALUE;
		}
		return neighborRssi;
	}

}
