/*
 * Locates the storage folder that holds the app's data and reports free space. collectCandidates
 * builds a list of writable mount points from /proc/mounts and /system/etc/vold.fstab.
 * findCommDataPath searches those mount points for a folder holding a validator file, then caches
 * the folder and its parent in static fields, which later calls return unchanged. loadCachedPath
 * restores such a folder path from a private file, and writeFile writes a file. The mount lists
 * and candidatePaths are static and shared by every call, and the scan steps depend on the order
 * collectCandidates runs them in.
 */
package com.belbetra.navimate.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.util.EncodingUtils;

public class SettingsStore {
	/**
	 * Mount points under consideration. The list is filled and emptied within each
	 * collectCandidates call.
	 */
	private static ArrayList<String> mountPoints = new ArrayList<String>();
	private static ArrayList<String> fstabMounts = new ArrayList<String>();
	/**
	 * Folders with the target name that searches found without the validator file. They serve as a
	 * fallback when no folder holds the file.
	 */
	private static ArrayList<String> candidatePaths = new ArrayList<String>();
	private static String cachedPath = null;
	private static String cachedParent = null;
	
	private static SettingsStore instance = null;
	
	private SettingsStore() {
		
	}
	
	/**
	 * Free bytes as block size times free blocks, for example 4096 * 1000 = 4096000.
	 */
	private long freeSpace(String path) {
		StatFs stat = new StatFs(path);
		long blockSize = 0;
        long freeBlocks = 0;
        if(stat != null) {  
            blockSize = stat.getBlockSize();  
            freeBlocks = stat.getFreeBlocks();  
        }  
		return (blockSize * freeBlocks);
	}
	
	public synchronized static SettingsStore getInstance() {
		if (instance == null)
			instance = new SettingsStore();
		return instance;
	}
	
	/**
	 * Looks only at the direct children of dir. A child with the wanted name is recorded as a
	 * candidate, but is returned only if it directly holds a file named validator.
	 */
	private static String findDirectory(File dir, String folder, String validator){
    	File[] folders = dir.listFiles();
    	if (folders != null){
        	for (int i = 0; i < folders.length; i++) {
        		if (!folders[i].isDirectory())
        			continue;
        		if (folders[i].getName().equals(folder)) {
            		candidatePaths.add(folders[i].getAbsolutePath());
            		if (hasFile(folders[i], validator))
            			return folders[i].getAbsolutePath();
        		}
        	}
    	}
    	return null;
    }
	
	private static boolean hasFile(File dir, String name) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				if (!files[i].isFile())
					continue;
				if (files[i].getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	// Looks for the folder among the children of dir and one level below them.
	private static String findDirectoryRecursive(File dir, String folder, String validator) {
		String targetLoc = null;
    	File[] folders = dir.listFiles();
    	if (folders != null) {
    		for (int i = 0; i < folders.length; ++i) {
    			if (!folders[i].isDirectory())
    				continue;
    			if (folders[i].getName().equals(folder)) {
            		candidatePaths.add(folders[i].getAbsolutePath());
            		if (hasFile(folders[i], validator))
            			return folders[i].getAbsolutePath();
            	}
    			// This search also descends into a matching child that lacked the validator, so a
    			// nested copy can still be found. It stops at the first hit.
    			targetLoc = findDirectory(folders[i], folder, validator);
    			if (targetLoc != null) {
    				break;
    			}
    		}
    	}
    	return targetLoc;
    }
	
	public static long[] getExternalStorageSizes() {
		String state = Environment.getExternalStorageState();
		long[] array = new long[2];
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File dir = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(dir.getPath());
			long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();
	        long availableBlocks = stat.getAvailableBlocks();

	        
	        // Sizes are in KB; for example, 1000 blocks of 4096 bytes give 4000. If storage is not
	        // mounted, both entries stay 0.
	        long total = totalBlocks * blockSize / 1024;
	        long available = availableBlocks * blockSize / 1024;
	        
	        array[0] = total;
	        array[1] = available;
		}
		
		return array;
	}
	
	public static String emptyString() {
		return "";
	}
	
	private static void scanProcMounts() {
		// /mnt/sdcard is always added first and skipped while reading, so it appears only once.
		mountPoints.add("/mnt/sdcard");
		try {
			Scanner scanner = new Scanner(new File("/proc/mounts"));
			while(scanner.hasNext()){
				String line = scanner.nextLine();
				if(line.startsWith("/dev/block/vold/")) {
					String[] lineElements = line.split(" ");
					// The mount point is taken as the second space-separated field of a vold
					// device line. A read failure keeps whatever was gathered so far.
					String mountPoint = lineElements[1];
					if(!mountPoint.equals("/mnt/sdcard")) {
						mountPoints.add(mountPoint);
					}
				}
			}
			scanner.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void scanVoldFstab() {
		fstabMounts.add("/mnt/sdcard");
		try {
			Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));
			while(scanner.hasNext()) {
				String line = scanner.nextLine();
				if(line.startsWith("dev_mount")) {
					String[] lineElements = line.split(" ");
					// The third field is the mount path, and any text from a colon onward is cut
					// off.
					String element = lineElements[2];
					
					if(element.contains(":")) {
						element = element.substring(0, element.indexOf(":"));
					}
					if(!element.equals("/mnt/sdcard")) {
						fstabMounts.add(element);
					}
				}
			}
			scanner.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void removeMissingMounts() {
		for(int i=0; i<mountPoints.size(); i++) {
			String mountPoint = mountPoints.get(i);
			
			if(!fstabMounts.contains(mountPoint)) {
				// Keeps only mount points that vold.fstab also lists, and /mnt/sdcard survives
				// because both scans add it. The i-- ensures the element shifted into slot i still
				// gets checked.
				mountPoints.remove(i);
				i--;
			}
		}
		fstabMounts.clear();
	}
	
	private static void removeUnusableMounts() {
		for(int i=0; i<mountPoints.size(); i++) {
			String mountPoint = mountPoints.get(i);
			File root = new File(mountPoint);
			
			// Drops paths that do not exist, are not directories, or cannot be written.
			if(!root.exists() || !root.isDirectory() || !root.canWrite()) {
				mountPoints.remove(i);
				i--;
			}
		}
	}
	
	public String loadCachedPath(Context context, String commFileName) {
		String path = null;
		FileInputStream inputStream = null;
		try {
			// Reads the whole private file as one UTF-8 path, and any read error returns null.
			inputStream = context.openFileInput(commFileName);
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			path = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			inputStream.close();
			if (path != null) {
				File dir = new File(path);
				// The path is accepted, and cached along with its parent, only if it directly
				// holds CommData.ndz; otherwise null is returned.
				if (hasFile(dir, "CommData.ndz")) {
					cachedParent = dir.getParent();
					cachedPath = dir.getAbsolutePath();
					return cachedPath;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}
	
	public String findCommDataPath(String app, String validator){
		// Once any path is cached, this returns it whatever arguments are passed.
		if (cachedPath != null)
			return cachedPath;
		
		ArrayList<String> pathToLook = new ArrayList<String>();
		collectCandidates(pathToLook);
		String fullPath = null;
		// If no usable mount point exists, this falls back to the primary external storage folder
		// plus app, without checking for the validator.
		if (pathToLook.size() < 1) {
			cachedParent = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (cachedParent == null) {
				cachedParent = "/sdcard";
			}
			fullPath = cachedParent + "/" + app;
			cachedPath = fullPath;
			return cachedPath;
		}
		
		// The search order is the app folder directly under each mount point, then deeper via
		// findDirectoryRecursive, then the first named folder seen without the validator, and
		// finally the mount point with the most free space.
		for (int i = 0; i < pathToLook.size(); ++i) {
			File dir = new File(pathToLook.get(i) + "/" + app);
			if (hasFile(dir, validator)) {
				cachedParent = pathToLook.get(i);
				cachedPath = dir.getAbsolutePath();
				return cachedPath;
			}
		}
		
		// Cleared so that only folders seen during this search become fallbacks.
		candidatePaths.clear();
		for (int i = 0; i < pathToLook.size(); ++i) {
			fullPath = findDirectoryRecursive(new File(pathToLook.get(i)), app, validator);
			if (fullPath != null) {
				cachedPath = fullPath;
				cachedParent = pathToLook.get(i);
				return cachedPath;
			}
		}
		
		if (candidatePaths.size() > 0) {
			cachedPath = candidatePaths.get(0);
			cachedParent = new File(candidatePaths.get(0)).getParent();
			return cachedPath;
		}
		
		// Nothing found: fall back to the mount point with the most free space.
		int index = 0;
		// Because the search starts at 0 and uses a strict greater-than, ties keep the earlier
		// mount point, and the first mount point is used if all report 0.
		long freeSpace = 0;
		for (int i = 0; i < pathToLook.size(); ++i) {
			long temp = freeSpace(pathToLook.get(i));
			if (temp > freeSpace) {
				index = i;
				freeSpace = temp;
			}
		}
		
		fullPath = pathToLook.get(index) + "/" + app;
		cachedPath = fullPath;
		cachedParent = pathToLook.get(index);
		return cachedPath;
	}
	
	public void writeFile(Context context, String fileName, String content) {
		try {
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void collectCandidates(ArrayList<String> locations) {
		scanProcMounts();
		scanVoldFstab();
		removeMissingMounts();
		removeUnusableMounts();
		
		for(int i=0; i<mountPoints.size(); i++)
			locations.add(mountPoints.get(i));
		
		mountPoints.clear();
		fstabMounts.clear();
	}
	
	/**
	 * need is in bytes while the sizes are in KB, so need is divided by 1024: a need of 2048000
	 * becomes 2000, which is then compared with, say, 4000 available. A need or available amount
	 * of zero or less returns false.
	 */
	public boolean hasEnoughSpace(long need) {
		long[] sizes;
		if (isExternalMounted()) {
			sizes = getExternalStorageSizes();
		} else {
			sizes = getRootSizes();
		}
		long have = 0;
		if (2 <= sizes.length)
			have = sizes[1];
		if (0 < have && 0 < need) {
			have = sizes[1];
			need = need / 1024;
			Log.v("NUM", have + "   " + need);
			return have > need;
		}
		return false;
	}
	
	public String getCachedParent() {
		if (cachedParent != null)
			return cachedParent;
		
		// When nothing is cached yet, this runs the full search with fixed folder and validator
		// names.
		findCommDataPath("NaviOne.JYB", "CommData.ndz");
		return cachedParent;
	}
	
	public boolean isExternalMounted() {
		final String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	public long[] getRootSizes() {
		File dir = Environment.getRootDirectory();
		StatFs stat = new StatFs(dir.getPath());
		long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        
        long total = totalBlocks * blockSize / 1024;
        long available = availableBlocks * blockSize / 1024;
        
        long[] array = new long[2];
        array[0] = total;
        array[1] = available;
        return array;
	}
}
