package com.belbetra.navimate.appframe;

import android.app.Application;
import android.net.wifi.WifiManager;

import com.belbetra.navimate.entity.AreaNode;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.network.ApController;

import java.lang.ref.WeakReference;
import java.util.List;

public class NaviMateApplication extends Application
{
	// 全局应用环境配置
	private AppConfig appConfig = null;
	
	public AppConfig getAppConfig()
	{
		return appConfig;
	}

	public void setAppConfig(AppConfig appConfig)
	{
		this.appConfig = appConfig;
	}

	/**
	 * Runs once when the class loads, before onCreate. nativeLoaded is set true between the two
	 * blocks and cleared when the second block cannot load its libraries; a missing library
	 * throws UnsatisfiedLinkError, which both blocks catch.
	 */
	static
	{
		try
		{
			System.loadLibrary("navione");
			System.loadLibrary("cldcoordconv");
		} catch (Exception | UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
		
		AppEnv.nativeLoaded = true;
			
		try
		{
			System.loadLibrary("vi_voslib");
			System.loadLibrary("app_BaiduMapApplib_v2_1_2");
		} catch (Exception | UnsatisfiedLinkError e)
		{
			AppEnv.nativeLoaded = false;
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		appConfig = new AppConfig(this.getBaseContext());
		
		// 应用初始化
		CldAppJni.cld54bffd95ecba0f8e();
		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		ApController.init(wifiManager);
		
		AppEnv.initialize(this.getBaseContext());
	}
	
	@Override
	public void onTerminate()
	{
		// Native shutdown runs first, then System.exit(0) ends the process.
		CldAppJni.cldfeae6793b065286f();
		super.onTerminate();
		System.exit(0);
	}
	
	// 点列表内存缓存
	public static WeakReference<List<AreaNode>> cachedPoiList = null;
}
