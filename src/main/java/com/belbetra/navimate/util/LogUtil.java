/*
 * Sends debug messages to logcat under the given or a default tag, or appends them as timestamped
 * lines to a log file. logWithFile records the file path in a static field that later writeLogFile
 * calls reuse. When no path is recorded, writeLogFile falls back to a fixed file on mounted
 * external storage.
 */
package com.belbetra.navimate.util;

import android.os.Environment;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Logs to logcat or appends to a file; while enabled is false every call does nothing and
 * returns SUCCESS.
 */
public class LogUtil {

	public  static  int SUCCESS = 0x0;
	static private String logFilePath = null;

	private static boolean enabled = true;
	
	/**
	 * 打控制台
	 */
	public static int logDebug(String tag, String msg) {
		if(enabled) {
			if (tag == null) 
				Log.d("KLDLOGTAG",msg);
			else 
				Log.d(tag, msg);
		}
		
		return SUCCESS;
	}


	/**
	 * 打文件
	 */
	public static int logWithFile(String path,final String tag, final String msg,
			final boolean logToFile) {
		int result = SUCCESS;
		if(enabled) {
			if (logToFile) {
				// The path is stored before the null check, so a null path also clears the stored
				// one and later writes fall back to the default file.
				logFilePath = path;		// 记录文件路径
				if (path == null) {
					result = -1;
					return result;
				}
				writeLogFile(msg, logToFile);

			} else {
				if (tag == null) 
					Log.d("KLDLOGTAG",msg);
				else 
					Log.d(tag, msg);	
			}
		}

		return result;
	}
	
	public static int writeLogFile(String msg, final boolean logToFile) {
		int result = SUCCESS;
		if(enabled) {
			if (logToFile) {
				if (logFilePath == null) {
					String sdState = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(sdState)) {
						logFilePath = "/mnt/sdcard/log_out.txt";
					} else {
						result = -1;
						return result;					
					}
				}

				// Writes that use the same path string instance are serialized by this lock.
				synchronized (logFilePath)
				{
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(logFilePath, true);
						Calendar cal = new GregorianCalendar();
						String time = "";
						// Each line starts with the 24-hour time, for example [08:05:09], and ends
						// with CR LF.
						time = String.format("[%02d:%02d:%02d]    ", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
						msg = time + msg+"\r\n";
						fos.write(msg.getBytes());
						fos.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.d("KLDLOGTAG",msg);
			}
		}

		return result;
	}
}
