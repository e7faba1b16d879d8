/*
 * Static file operations behind FileHelper and DirUtil: creating, renaming, copying and deleting
 * single files, zipping a file or folder tree, and unpacking an archive, plus stream and path
 * helpers. Most protected methods return 0 on success and -1 on failure, and print exceptions
 * instead of throwing them. zipFolder works out a base prefix and hands it to the recursive
 * addToZip. addToZip writes one entry per file or folder through a buffered stream layered on the
 * zip stream.
 */
package com.belbetra.navimate.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {
	private static FileUtil instance = null;
	private FileUtil() {
	}

	protected static int createFile(String path) {
		int ret = -1;
		if (null == path)
			return ret;

		try {
			File file = new File(path);
			// An existing file is deleted and created again, so a success always leaves an empty
			// file; if the delete fails, -1 is returned.
			if (!file.exists()) {
				boolean result = file.createNewFile();
				ret = (result) ? 0 : -1;
			} else {
				boolean result = file.delete();
				if (result) {
					result = file.createNewFile();
					ret = (result) ? 0 : -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	protected static int renameFile(String oldPathName, String newPathName) {
		int ret = -1;
		if ((null == oldPathName) || (null == newPathName))
			return ret;

		File oldFile = new File(oldPathName);
		if (oldFile.exists()) {
			File newFile = new File(newPathName);
			boolean result = oldFile.renameTo(newFile);
			ret = (result) ? 0 : -1;
		}

		return ret;
	}

	/**
	 * An existing target is replaced unless noOverwrite is set, in which case
	 * the copy fails.
	 */
	protected static int copyFile(String sourceFile, String targetFile,
			boolean noOverwrite) {
		int ret = -1;
		if ((null == sourceFile) || (null == targetFile))
			return ret;

		boolean result;
		try {
			File sFile = new File(sourceFile);
			if (!sFile.exists())
				return ret;

			File dFile = new File(targetFile);
			if (dFile.exists()) {
				if (noOverwrite) {
					return ret;
				}
				result = dFile.delete();
				if (!result) {
					return ret;
				}
			}

			result = dFile.createNewFile();
			if (result) {
				// Bytes are copied in 512-byte blocks. Any exception along the way leaves ret at
				// -1, even though the target may already exist.
				InputStream is = new FileInputStream(sFile);
				OutputStream os = new FileOutputStream(dFile);
				byte[] buf = new byte[512];
				int count;
				while (-1 != (count = is.read(buf))) {
					os.write(buf, 0, count);
				}

				os.flush();
				os.close();

				is.close();
			} else {
				return ret;
			}

			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private static int addToZip(ZipOutputStream zos, BufferedOutputStream bos,
			String source, String parent) {
		int ret = -1;
		if ((null == zos) || (null == bos) || (null == source)
				|| (null == parent))
			return ret;

		try {
			byte[] buffer = new byte[512];

			// Backslashes become slashes and doubled slashes are collapsed, so entry names use the
			// forward-slash form zip entries need.
			String tmp = source;
			if (source.indexOf("\\") != -1) {
				tmp = source.replace("\\", "/");
			}

			if (tmp.indexOf("//") != -1) {
				tmp = tmp.replaceAll("//", "/");
			}

			String name;
			File file = new File(source);
			if (file.isDirectory()) {
				name = tmp.replaceAll("/$", "") + "/";
			} else {
				name = tmp;
			}

			// Removing the parent prefix makes names relative. With parent /sdcard/, the folder
			// /sdcard/data becomes data/ and /sdcard/data/x.bin becomes data/x.bin.
			if (name.startsWith(parent)) {
				name = name.substring(parent.length());
			}
			name = name.replaceAll("/$", "");
			if (file.isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					ret = addToZip(zos, bos, source + File.separator + files[i],
							parent);
					if (0 != ret) {
						return ret;
					}
				}
			} else {
				// File bytes go through bos, which wraps zos, and the flush below pushes them into
				// this entry before the next putNextEntry starts another.
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(file));
				ZipEntry ze = new ZipEntry(name);
				zos.putNextEntry(ze);

				int count;
				while (-1 != (count = bis.read(buffer))) {
					bos.write(buffer, 0, count);
				}

				bos.flush();
				bis.close();
			}

			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}

	public static FileUtil getInstance() {
		if (null == instance) {
			instance = new FileUtil();
		}
		return instance;
	}

	protected static int deleteFile(String path) {
		int ret = -1;
		if (null == path)
			return ret;

		File file = new File(path);
		if (file.exists()) {
			boolean result = file.delete();
			ret = (result) ? 0 : -1;
		} else {
			// A path that is already gone counts as deleted.
			ret = 0;
		}

		return ret;
	}

	protected static int zipFolder(String source, String zipfileName) {
		int ret = -1;
		if ((null == source) || (null == zipfileName))
			return ret;

		try {
			File file = new File(source);
			if (file.exists()) {
				File targetFile = new File(zipfileName);
				// An existing target file is reused, since the FileOutputStream below starts it
				// empty anyway.
				if (targetFile.exists()) {
					ret = 0;
				} else {
					boolean result = targetFile.createNewFile();
					if (result) {
						ret = 0;
					}
				}

				if (0 == ret) {
					FileOutputStream fos = new FileOutputStream(zipfileName);
					CheckedOutputStream cos = new CheckedOutputStream(fos,
							new CRC32());
					ZipOutputStream zos = new ZipOutputStream(cos);
					zos.setMethod(ZipOutputStream.DEFLATED);
					zos.setLevel(Deflater.BEST_COMPRESSION);
					BufferedOutputStream bos = new BufferedOutputStream(zos);

					String tmp;
					if (source.indexOf("\\") != -1) {
						tmp = source.replace("\\", "/");
					} else {
						tmp = source;
					}

					String parent;
					file = new File(source);
					// Example: the folder /sdcard/data gives /sdcard/data/, and the next step
					// strips the last segment to leave /sdcard/, so entries start with data/. The
					// file /sdcard/data/x.bin ends with the same prefix.
					if (file.isDirectory()) {
						parent = tmp.replaceAll("/$", "") + "/";
					} else {
						parent = tmp.substring(0, tmp.lastIndexOf("/") + 1);
					}

					// A prefix whose only slash is its final character, such as data/, is kept
					// whole; longer prefixes lose their last segment.
					if (parent.indexOf("/") != (parent.length() - 1)) {
						parent = parent.replaceAll("[^/]+/$", "");
					}

					ret = addToZip(zos, bos, source, parent);

					// Closing bos also closes the zip, checked and file streams beneath it.
					bos.close();
					zos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Existing files are replaced and existing folders kept. Any failure stops at once and leaves
	 * the entries already written. The target is created with mkdir, so its parent must exist.
	 */
	protected static int unzip(String zipfileName, String targetDir) {
		int ret = -1;
		if ((null == zipfileName) || (null == targetDir))
			return ret;

		try {
			File file;
			boolean result;
			file = new File(zipfileName);
			if (!file.exists()) {
				return ret;
			}

			File folder = new File(targetDir);
			if (folder.exists() || folder.mkdir()) {
				// The trailing separator stops a sibling folder such as target2 from matching the
				// prefix of target.
				String targetPath = folder.getCanonicalPath() + File.separator;
				ZipInputStream zis = new ZipInputStream(new FileInputStream(
						zipfileName));
				byte[] buffer = new byte[512];
				int count;
				ZipEntry ze;

				while (null != (ze = zis.getNextEntry())) {
					String name = ze.getName();

					file = new File(targetDir + File.separator + name);
					// entries must stay inside the target directory
					if (!file.getCanonicalPath().startsWith(targetPath)) {
						zis.close();
						return ret;
					}
					if (ze.isDirectory()) {
						// Folders are made one level at a time, so a file entry needs its folder
						// to exist already, either from an earlier entry or on disk.
						result = file.isDirectory() || file.mkdir();
						if (!result) {
							zis.close();
							return ret;
						}
					} else {
						if (file.exists()) {
							result = file.delete();
							if (!result) {
								zis.close();
								return ret;
							}
						}

						result = file.createNewFile();
						if (result) {
							FileOutputStream fos = new FileOutputStream(file);
							// Reads stop at the end of the current entry, so each file receives
							// only its own bytes.
							while (-1 != (count = zis.read(buffer))) {
								fos.write(buffer, 0, count);
							}

							fos.close();
						} else {
							zis.close();
							return ret;
						}
					}
				}

				zis.close();
			} else {
				return ret;
			}

			ret = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	protected static boolean fileExists(String path) {
		if (null == path)
			return false;

		boolean ret = false;
		File file = new File(path);
		if (file.exists()) {
			ret = true;
		}

		return ret;
	}

	protected static void makeDir(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			// Only the last level is created, and the result is not reported.
			file.mkdir();
		}
	}

	
	/**
	 * Reads to the end, closes the caller's stream and decodes the bytes with the platform default
	 * charset.
	 */
	public static String readStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int length;

		while ((length = is.read(b)) != -1) {
			baos.write(b, 0, length);
		}
		b = baos.toByteArray();

		baos.close();
		is.close();

		return new String(b);
	}

	// 假定扩展名为3个字符
	public static String getFileNameFromPath(String path) {
		String fileName = null;
		int startIndex = path.lastIndexOf("/");
		int dotIndex = path.lastIndexOf(".");
		// For /maps/city.dat the last slash is at 5 and the dot at 10, so characters 6 to 13 give
		// city.dat; the result is null if either character is missing.
		int endIndex = dotIndex + 4;
		if (startIndex != -1 && dotIndex != -1) {
			fileName = path.substring(startIndex + 1, endIndex);
		}
		return fileName;
	}

	public static void writeStreamToFile(InputStream is, String path) {
		// Parent folders are made first, and the input stream is left open for the caller.
		ensureParentDirs(path);
		try {
			File resolvedFile = new File(path);
			FileOutputStream fos = new FileOutputStream(resolvedFile);
			byte[] buf = new byte[8192];
			int readNum;
			while ((readNum = is.read(buf)) != -1) {
				fos.write(buf, 0, readNum);
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void writeStringToStream(OutputStream os, String content)
			throws IOException {
		// Encodes with the platform default charset and closes the stream after writing.
		byte[] b = content.getBytes();

		os.write(b);
		os.close();
	}
	public static String getParentPath(String path) {
		String parent = null;
		// Example: /a/b/c.txt gives /a/b, and a path without a slash gives null.
		int slash = path.lastIndexOf("/");
		if (slash != -1) {
			parent = path.substring(0, slash);
		}
		return parent;
	}
	public static void ensureParentDirs(String path) {
		File file = new File(path);
		// Parents are checked only when the path itself does not exist yet, and are then made with
		// mkdirs.
		if (!file.exists()) {
			String parentPath = getParentPath(path);
			file = new File(parentPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}
}
