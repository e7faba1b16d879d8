/*
 * Static helpers for packing and unpacking 16- and 32-bit little-endian integers in byte arrays,
 * formatting coordinates, durations and byte counts as display strings, and checking the network
 * through Android's ConnectivityManager. No state is shared; each method works only on its
 * arguments.
 */
package com.belbetra.navimate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ByteFormatUtil {
    /**
     * 将int值写到一个字节数组中，有地位字节在数组的低位(小端对齐)
     * 
     * @param value
     *            需要转换的int值
     * @param buf
     *            存放转换结果的地址
     * @param offset
     *            转换结果的偏移值
     */
    public static int writeIntLe(int value, byte[] buf, int offset) {
        // Writes four bytes, lowest first, at offset to offset+3, so the buffer needs at least
        // offset+4 bytes; 0x04030201 becomes 01 02 03 04, and the return value is always 0.
        for (int i = 0; i < 4; i++) {
            buf[i + offset] = (byte) (value & 0xFF);
            value >>= 8;
        }
        return 0;
    }
    
    /**
     * Reads back what writeIntLe writes: the loop adds the bytes at offset+3, +2 and +1, shifting
     * left 8 after each, then adds the byte at offset; 01 02 03 04 at offset 0 gives 0x04030201,
     * and a set top bit yields a negative int.
     */
    public static int readIntLe(byte[] value, int offset) {
        int i = 0;
        for (int j = 4; j > 1; j--) {
            i = ((i + (value[j + offset - 1] & 0xFF)) << 8);
        }
        return i + (value[1 + offset - 1] & 0xFF);
    }
    
    /**
     * Reads bytes 0 to 3 little-endian into a long so the result stays unsigned, 0 to 4294967295;
     * FF FF FF FF gives 4294967295 rather than -1.
     */
    public static long readUnsignedIntLe(byte[] bytes) {
        return ((long) (bytes[0] & 0xFF)) | 
                (((long) (bytes[1] & 0xFF) << 8)) | 
                (((long) (bytes[2] & 0xFF) << 16)) | 
                (((long) (bytes[3] & 0xFF) << 24));
    }

    /**
            经纬度转换 为度／分／秒格式的字符串 ，以逗号分隔。
     */
    public static String toDegreeMinuteSecond(double coord) {
        // Produces numerator/denominator pairs: whole degrees over 1, whole minutes over 1, and
        // seconds in thousandths over 1000; for 116.5, degree is 116, minute is 6990 - 6960 = 30,
        // ms is 1800 - 1800 = 0, giving "116/1,30/1,0/1000".
        long degree = (long) coord;
        long minute = (long) (coord * 60) - degree * 60;
        double d = coord - degree * 1.0;
        double ms = d * 3600.0 - minute * 60.0;
        
        return String.format("%d/%d,%d/%d,%d/%d", degree, 1, minute, 1, (long) (ms * 1000), 1000);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable());
    }
    
    /**
     * Keeps only the low 16 bits, low byte first; 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] shortToBytes(int intValue) {
        byte[] bytes;
        bytes = new byte[2];
        bytes[0] = (byte) (intValue & 0xff);
        intValue >>= 8;
        bytes[1] = (byte) (intValue & 0xff);
        return bytes;
    }
    
    /**
     * Keeps only the low 32 bits of the long, low byte first, the byte order readUnsignedIntLe
     * reads back.
     */
    public static byte[] intToBytes(long intValue) {
        byte[] bytes;
        bytes = new byte[4];
        bytes[0] = (byte) (intValue & 0xff);
        intValue >>= 8;
        bytes[1] = (byte) (intValue & 0xff);
        intValue >>= 8;
        bytes[2] = (byte) (intValue & 0xff);
        intValue >>= 8;
        bytes[3] = (byte) (intValue & 0xff);
        return bytes;
    }
    
    public static int readUnsignedShortLe(byte[] buf) {
        // Masking each byte before shifting stops sign extension, so the result lies in 0 to
        // 65535.
        return (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8);
    }
    
    // 格式化时间格式
    public static String formatDuration(int secondDuration) {
        // SimpleDateFormat formats the value as a moment in the default time zone, so 8 hours are
        // subtracted from the milliseconds; in a UTC+8 zone this leaves the plain elapsed time as
        // the time of day.
        String tmpDuration = new SimpleDateFormat("HH:mm:ss").format(secondDuration * 1000 - 8 * 3600 * 1000);
        // HH wraps at 24, so whole days are added back onto the hour field; in a UTC+8 zone 90000
        // s formats as 01:00:00, one whole day adds 24, and the result is "25:00:00".
        if (secondDuration / (3600 * 24) != 0) {
            String[] duration = tmpDuration.split(":");
            int hour = Integer.valueOf(duration[0]);
            hour += secondDuration / (3600 * 24) * 24;
            tmpDuration = hour + ":" + duration[1] + ":" + duration[2];
        }
        return tmpDuration;
    }
    
    public static String formatFileSize(long byteCount) {
        float size = 0;
        String result = null;
        // Divides by 1024 per step and moves to the next unit only while the value exceeds 1024,
        // and values above 100 lose their decimals; 1536 bytes gives 1.5, shown as "1.50 KB", and
        // 204800 bytes gives "200 KB", the space coming from the patterns.
        DecimalFormat df = new DecimalFormat("##0.00 ");
        DecimalFormat df2 = new DecimalFormat("##0 ");
        size = byteCount;
        if (size > 0) {
            size /= 1024;
            if (size > 1024) {
                size /= 1024;
                if (size > 1024) {
                    size /= 1024;
                    if (size > 100) {
                        result = df2.format(size) + "GB";
                    } else {
                        result = df.format(size) + "GB";
                    }
                } else if (size > 100) {
                    result = df2.format(size) + "MB";
                } else {
                    result = df.format(size) + "MB";
                }
            } else if (size > 100) {
                result = df2.format(size) + "KB";
            } else {
                result = df.format(size) + "KB";
            }
        } else {
            // Zero and negative counts both give "0KB", with no space.
            result = "0KB";
        }
        return result;
    }
    
    public static String formatFileSizeCompact(long byteCount) {
        float size = 0;
        String result = null;
        // Uses the same branches, thresholds and formats as formatFileSize, so both return the
        // same string for any input.
        DecimalFormat df = new DecimalFormat("##0.00 ");
        DecimalFormat df2 = new DecimalFormat("##0 ");
        size = byteCount;
        if (size > 0) {
            size /= 1024;
            if (size > 1024) {
                size /= 1024;
                if (size > 1024) {
                    size /= 1024;
                    if (size > 100) {
                        result = df2.format(size) + "GB";
                    } else {
                        result = df.format(size) + "GB";
                    }
                } else if (size > 100) {
                    result = df2.format(size) + "MB";
                } else {
                    result = df.format(size) + "MB";
                }
            } else if (size > 100) {
                result = df2.format(size) + "KB";
            } else {
                result = df.format(size) + "KB";
            }
        } else {
            result = "0KB";
        }
        return result;
    }
}
