/*
 * Queries two server endpoints and stores the results in static fields and in AppEnv. loadConfig
 * fetches a config packet, unpacks it when the header says so, and takes the service address from
 * type-1 items and the secondary address from type-8 items. checkUpgrade runs loadConfig first, so
 * the upgrade query goes to the service address just loaded; fetchUpgradeInfo then parses entries
 * and downloadable files into two maps, and applyUpgradeInfo copies the first file's path and name
 * into AppEnv for UpgradeManager. Network or parse failures are printed and leave the earlier
 * values in place.
 */
package com.belbetra.navimate.ui;

import android.text.TextUtils;

import com.belbetra.navimate.appframe.AppEnv;
import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.net.HttpUtil;

import java.util.HashMap;

public class UpgradeConfig {
	
	private static final String CONFIG_URL = "http://config.example/cmconfig.php";
	/**
	 * The default service address, replaced whenever a config response holds a type-1 item.
	 */
	private static String serviceUrl = "http://service.example/kzservice";
	/**
	 * Starts empty, so the first getSecondaryUrl call triggers a config fetch.
	 */
	private static String secondaryUrl = "";
	private static String downloadUrl = "http://download.example/android.html";
	
	public static String getDownloadUrl() {
		return downloadUrl;
	}
	
	private static void fetchUpgradeInfo(int clientVersionCode, HashMap<String, String> basicInfo, HashMap<String, String> fileInfo) {

		String queryUrl = serviceUrl + "/upgrade/upgrade_check.php" + "?version=1&apptype=9&vercode="
				+ clientVersionCode;

		try {
			byte[] responsePacket = HttpUtil.httpGet(queryUrl, 6000, 6000);

			if (responsePacket != null) {
				int offset = 0;
				PacketHeader packet = new PacketHeader();
				packet.parse(responsePacket);
				// The upgrade response is parsed without checking the compressed flag, so the
				// entry list is always read from byte 16 of the raw packet.
				offset += 16;
				
				ListHeader entryListHeader = new ListHeader();
				entryListHeader.parse(responsePacket, offset);

				int entryCount = entryListHeader.getCount();
				// Steps past the 8-byte list header to the first entry.
				offset += 8;
				
				for (int i = 0; i < entryCount; i++) {
					UpgradeEntry entry = new UpgradeEntry();
					entry.parse(responsePacket, offset);
					
					// Every entry writes the same two keys, so with several entries only the last
					// one's Show and BasePath remain; with zero entries basicInfo stays empty and
					// no upgrade is reported.
					basicInfo.put("Show", entry.show);
					basicInfo.put("BasePath", entry.basePath);
					
					// Entries vary in length, so the offset moves by each entry's 12-byte header
					// plus its three strings.
					offset += entry.getTotalLength();
				}

				ListHeader fileListHeader = new ListHeader();
				fileListHeader.parse(responsePacket, offset);
				int fileCount = fileListHeader.getCount();
				
				offset += 8;
				int fileIndex = 0;
				for (int i = 0; i < fileCount; i++) {
					UpgradeFile file = new UpgradeFile();
					file.parse(responsePacket, offset);
					
					// only files of kind 1 are recorded for download
					if (1 == file.getKind()) {
						// Keys are numbered only over kind-1 files: with kinds 2, 1, 1 the map
						// gets keys 0 and 1 plus fileName0 and fileName1, so key 0 is the first
						// kind-1 file.
						fileInfo.put(String.valueOf(fileIndex), file.getDirectory() + "/" + file.getFileName());
						fileInfo.put("fileName" + fileIndex, file.getFileName());
				
						fileIndex++;
					}
					
					offset += file.getTotalLength();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static boolean applyUpgradeInfo(HashMap<String, String> basicInfo, HashMap<String, String> fileInfo) {
		int versionCode = AppEnv.versionCode;
		
		// Both maps come in empty from checkUpgrade, so the emptiness checks below mean that the
		// server sent nothing or that the fetch failed.
		fetchUpgradeInfo(versionCode, basicInfo, fileInfo);
		
		boolean hasUpgrade = false;
		String basePath = "";
		
		
		// An upgrade is reported whenever at least one entry was parsed, even if no kind-1 file
		// came with it.
		if (!basicInfo.isEmpty()) {
			hasUpgrade = true;
			AppEnv.navigationPath = basicInfo.get("Show");
			basePath = basicInfo.get("BasePath");
		}

		
		if (!fileInfo.isEmpty()) {
			// The download URL is BasePath followed by directory/name. Example: BasePath "a/",
			// directory "d" and name "f" give "a/d/f"; with no entries basePath stays "" and only
			// "d/f" is used.
			AppEnv.cacheDir = basePath + fileInfo.get("0");
			// Keeps only the bare file name; DownloadThread and installApk both build the local
			// file from appDataDir and this name.
			AppEnv.lastPath = fileInfo.get("fileName0");
			
		}
		
		return hasUpgrade;
	}
	
	
	public static String getSecondaryUrl() {
		// An empty address triggers a config fetch; if that brings no type-8 item, "" is returned
		// and the next call fetches again.
		if (TextUtils.isEmpty(secondaryUrl)) {
			loadConfig();
		}
		
		return secondaryUrl;
	}
	
	public static boolean checkUpgrade() {
		HashMap<String, String> basicInfo = new HashMap<String, String>();
		HashMap<String, String> fileInfo = new HashMap<String, String>();
		
		// Must run before the upgrade query, which is built from serviceUrl.
		loadConfig();
		
		return applyUpgradeInfo(basicInfo, fileInfo);
	}
	
	private static void loadConfig() {
		int offset = 0;
		String version = "4.7";
		int os = 2;
		int apptype = 9;
		// version, os and apptype are fixed here; only AppEnv.serverType varies between calls.
		String queryUrl = CONFIG_URL + "?version=" + version + "&os=" + os + "&apptype=" + apptype + "&rel=" + AppEnv.serverType;
		
		try {
			byte[] responsePacket = HttpUtil.httpGet(queryUrl, 6000, 6000);

			if (responsePacket != null) {
				PacketHeader packet = new PacketHeader();
				packet.parse(responsePacket);
				offset += 16;
				
				// compressed payload: unpack the body after the header and parse it from the start
				if (packet.isCompressed()) {
					byte[] destBuffer = new byte[1024];
					
					int srcLength = responsePacket.length - 16;
					// The unpacked body has to fit in 1024 bytes; a result of 0 or less leaves
					// responsePacket and offset unchanged, so the list is then read from byte 16
					// of the raw packet.
					int unpackedSize = CldAppJni.zipData(responsePacket, 16, srcLength, destBuffer, 0, 1024, 0);

					if (unpackedSize > 0) {
						responsePacket = new byte[unpackedSize];
						System.arraycopy(destBuffer, 0, responsePacket, 0, unpackedSize);
						offset = 0;
					}
				}
				
				ListHeader entryListHeader = new ListHeader();
				entryListHeader.parse(responsePacket, offset);

				int entryCount = entryListHeader.getCount();
				offset += 8;
				
				for (int i = 0; i < entryCount; i++) {
					ConfigItem item = new ConfigItem();
					item.parse(responsePacket, offset);
					// Each item is 4 header bytes plus its address; for example, a 20-byte address
					// moves the offset by 24.
					offset += item.getSize();
					
					
					System.out.println("cfg type:" + item.getType() + ", addr: " + item.getAddress());
					
					
					// A later item of the same type overwrites an earlier one; items of any other
					// type are only printed.
					if (item.getType() == 1) {
						serviceUrl = item.getAddress();
					} else if (item.getType() == 8) {
						secondaryUrl = item.getAddress();
					}
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
