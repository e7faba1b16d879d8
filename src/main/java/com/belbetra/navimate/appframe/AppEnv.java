/*
 * Process-wide static environment filled once from the Application. initialize stores the context
 * and reads the package versionCode, then loadServerType finds the app data folder and reads the
 * server type from ServerType.ini there.
 */
package com.belbetra.navimate.appframe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belbetra.navimate.storage.SettingsStore;
import com.belbetra.navimate.util.FileHelper;
import com.belbetra.navimate.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

public class AppEnv
{
	// app版本号
	public static int versionCode = 0;
	// 服务器类型，取值0、1、2，默认1
	public static int serverType = 1;
	public static boolean nativeLoaded = false;
	// 应用程序存放目录
    public static String appDataDir = "";
    // 服务器类型配置文件
    public static String serverTypeFile = "";
    public static String navigationPath = "";
    public static String cacheDir = "";
    public static String lastPath = "";
	
    public static Context appContext = null;
    
	public  boolean serverTypeChecked = false;
	
	/**
	 * 应用环境初始化
	 */
	public static void initialize(Context context)
	{
		appContext = context;
		
		// If the package lookup fails, versionCode stays 0 and initialization continues.
		try
		{
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		loadServerType();
	}
	
	protected static boolean loadServerType()
	{
		appDataDir = SettingsStore.getInstance().findCommDataPath(
				"NavioneMate", null);
		
		// The app folder found on the mounted storage holds ServerType.ini and the downloads.
		serverTypeFile = appDataDir + "/ServerType.ini";
		cacheDir = appDataDir;
		
		// A fileExists result of 0 keeps the default type 1; otherwise the whole file content must
		// parse as an integer.
		if (FileHelper.fileExists(serverTypeFile) == 0)
		{
			serverType = 1;
		} else
		{
			try
			{
				File svrTypeFile = new File(serverTypeFile);
				serverType = Integer.parseInt(
						FileUtil.readStreamToString(new FileInputStream(svrTypeFile)));
				
				// Only 0, 1 and 2 are kept; any other number, or unreadable or non-numeric
				// content, falls back to 1, so a file containing 3 gives 1.
				if (serverType != 0 && serverType != 1 && serverType != 2)
				{
					serverType = 1;
				}
			} catch (Exception e)
			{
				serverType = 1;
				e.printStackTrace();
			}
		}
		
		// Returns true even when the default type was used.
		return true;
	}
}
