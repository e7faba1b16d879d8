/*
 * Public file and directory helpers for the app. Most are thin wrappers around FileUtil and
 * DirUtil that pass on their 0 or -1 results and turn their boolean checks into 1 or 0. Recursive
 * deletion, moving a file into a folder and saving a stream to disk are done here directly.
 */
package com.belbetra.navimate.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileHelper {


	/*
	 * 递归删除文件（文件夹）
	 */
	public static int deleteRecursive(File fileOrDirectory) {
		int ret = -1;

		// 判断文件是否存在
		if (fileOrDirectory.exists() == false)
			return ret;

		if (fileOrDirectory.isFile()) {
			if (fileOrDirectory.delete()) {
				ret = 0;
			}
		} else if (fileOrDirectory.isDirectory()) {
			// 如果是文件夹的话，找到文件夹中的所有文件（包括子文件夹）
			File[] childFile = fileOrDirectory.listFiles();
			for (int i = 0; i < childFile.length; i++) {
				// 每一个文件夹的子文件都是它的递归调用
				deleteRecursive(childFile[i]);
			}
			// 然后删除文件夹
			if (fileOrDirectory.delete()) {
				ret = 0;
			}
		}

		return ret;
	}

	/*
	 * 创建文件和各级父节点
	 */
	public static int createFileWithParents(String path) {
		File f = new File(path);
		// Missing parents are made with mkdirs through DirUtil, and an existing file is then
		// recreated empty by FileUtil.createFile.
		if (!f.getParentFile().exists()) {
			int result = DirUtil.makeDir(f.getParentFile().toString());
			if (0 != result) {
				return result;
			}
		}

		return FileUtil.createFile(path);
	}

	public static int renameFile(String oldPathName, String newPathName) {
		return FileUtil.renameFile(oldPathName, newPathName);
	}

	public static int copyFile(String sourceFile, String targetFile,
			int noOverwrite) {
		// noOverwrite 1 makes the copy fail when the target exists; any other value replaces the
		// target.
		return FileUtil
				.copyFile(sourceFile, targetFile, noOverwrite == 1);
	}

	public static boolean moveFile(File sourceFile, String targetFileName) {
		File targetFile = new File(
				(new StringBuilder()).append(targetFileName)
						.append(File.separator).append(sourceFile.getName())
						.toString());
		return sourceFile.renameTo(targetFile);
	}

	public static boolean saveStream(InputStream iStream, String fileName,
			String path) {

		boolean ret = false;
		try {
			File folder = new File(path);
			if (!folder.exists()) {
				// Only the last folder level is created. The stream is then copied in 1 KB chunks,
				// and any exception yields false.
				folder.mkdir();
			}
			File file = new File(path + File.separator + fileName);
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}

			BufferedInputStream bis = new BufferedInputStream(iStream);
			FileOutputStream fos = new FileOutputStream(
					path + File.separator + fileName);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			byte[] buffer = new byte[1024];
			int count = 0;
			count = bis.read(buffer);

			while (count != -1) {
				bos.write(buffer, 0, count);
				count = bis.read(buffer);
			}

			bos.close();
			fos.close();
			bis.close();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int fileExists(String path) {
		return (FileUtil.fileExists(path)) ? 1 : 0;
	}

	public static int zipFolder(String source, String zipfileName) {
		return FileUtil.zipFolder(source, zipfileName);
	}

	public static int createDir(String path) {
		return DirUtil.makeDir(path);
	}

	public static int unzip(String zipfileName, String targetDir) {
		return FileUtil.unzip(zipfileName, targetDir);
	}

	public static int dirExists(String path) {
		return (DirUtil.dirExists(path)) ? 1 : 0;
	}

	public static int renameDir(String oldPathName, String newPathName) {
		return DirUtil.renameDir(oldPathName, newPathName);
	}

	public static int copyDir(String sourceDir, String targetDir) {
		return DirUtil.copyDir(sourceDir, targetDir);
	}

}
