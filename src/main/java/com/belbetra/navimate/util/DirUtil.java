/*
 * Static directory helpers that return 0 for success and -1 for failure and are reached through
 * FileHelper. Deletion and copying walk the tree recursively and stop at the first failing entry,
 * leaving whatever was already removed or copied.
 */
package com.belbetra.navimate.util;

import java.io.File;

class DirUtil {
	private static DirUtil instance = null;
	private DirUtil() {
	}

	protected static int makeDir(String path) {
		int ret = -1;
		if (null == path)
			return ret;

		File dir = new File(path);
		// A path that already exists counts as success, even if it is a plain file.
		if (dir.exists()) {
			ret = 0;
		} else if (dir.mkdirs()) {
			ret = 0;
		} else {
			ret = -1;
		}

		return ret;
	}

	protected static int renameDir(String oldPathName, String newPathName) {
		int ret = -1;
		if ((null == oldPathName) || (null == newPathName))
			return ret;

		File oldFile = new File(oldPathName);
		if (oldFile.exists()) {
			File newFile = new File(newPathName);
			boolean result = oldFile.renameTo(newFile);
			ret = (result) ? 0 : -1;
		} else {
			ret = -1;
		}

		return ret;
	}

	public static DirUtil getInstance() {
		if (null == instance) {
			instance = new DirUtil();
		}
		return instance;
	}

	protected static int deleteDir(String path) {
		int ret = 0;
		if (null == path) {
			ret = -1;
		} else {
			File dir = new File(path);
			// A missing directory counts as already deleted.
			if (!dir.exists()) {
				ret = 0;
			} else {
				String[] files = dir.list();

				for (int i = 0; i < files.length; i++) {
					String currFileName = path + File.separator + files[i];

					File currFile = new File(currFileName);
					if (currFile.isDirectory()) {
						ret = deleteDir(currFileName);
						if (0 != ret) {
							break;
						}
					} else {
						boolean result = currFile.delete();
						if (!result) {
							ret = -1;
							break;
						}
					}
				}

				// The folder itself is removed only when every child is gone, since dir.delete
				// needs it to be empty.
				if (0 == ret) {
					boolean result = dir.delete();
					ret = (result) ? 0 : -1;
				}
			}
		}

		return ret;
	}

	protected static int copyDir(String sourceDir, String targetDir) {
		int ret = 0;
		if ((null == sourceDir) || (null == targetDir)) {
			ret = -1;
		} else {
			File sourceFile = new File(sourceDir);
			if (!sourceFile.exists()) {
				ret = -1;
			} else {
				File targetFile = new File(targetDir);

				// Only the last level is created with mkdir, so the target's parent must already
				// exist.
				if (!targetFile.exists()) {
					if (!targetFile.mkdir()) {
						ret = -1;
					}
				}

				if (0 == ret) {
					File sourceDirFile = new File(sourceDir);
					String[] files = sourceDirFile.list();

					for (int i = 0; i < files.length; i++) {
						String currSourceFileName = sourceDir + File.separator
								+ files[i];
						String currTargetFileName = targetDir
								+ File.separator + files[i];

						File currFile = new File(currSourceFileName);
						if (currFile.isDirectory()) {
							ret = copyDir(currSourceFileName,
									currTargetFileName);
							if (0 != ret) {
								break;
							}
						} else {
							// Files are copied with overwriting allowed, so existing targets are
							// replaced. Each subfolder copy creates its own target folder in the
							// recursive call.
							ret = FileUtil.copyFile(currSourceFileName,
									currTargetFileName, false);
							if (0 != ret) {
								break;
							}
						}
					}
				}
			}
		}

		return ret;
	}

	protected static boolean dirExists(String path) {
		if (null == path)
			return false;

		boolean ret = false;
		File dir = new File(path);
		// True for any existing path, whether a file or a directory.
		if (dir.exists()) {
			ret = true;
		}

		return ret;
	}
}
