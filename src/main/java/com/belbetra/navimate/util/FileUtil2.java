package com.belbetra.navimate.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil2 {
    
    /**
     * Closes the stream. The bytes are decoded with the platform default charset.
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
        // Takes exactly three characters after the dot: "/a/map.dat" gives "map.dat". A shorter
        // extension throws StringIndexOutOfBoundsException, and a longer one is cut. No slash or
        // no dot gives null.
        int endIndex = dotIndex + 4;
        if (startIndex != -1 && dotIndex != -1) {
            fileName = path.substring(startIndex + 1, endIndex);
        }
        return fileName;
    }

    /**
     * The input stream is not closed here, and failures are only printed.
     */
    public static void writeStreamToFile(InputStream is, String path) {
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
        // Uses the platform default encoding and closes the stream after writing.
        byte[] b = content.getBytes();

        os.write(b);
        os.close();
    }
    public static String getParentPath(String path) {
        String parent = null;
        int slash = path.lastIndexOf("/");
        if (slash != -1) {
            parent = path.substring(0, slash);
        }
        return parent;
    }
    public static void ensureParentDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // When the file is missing, a path without "/" gives a null parent, and new File(null)
            // throws NullPointerException.
            String parentPath = getParentPath(path);
            file = new File(parentPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
    
}
