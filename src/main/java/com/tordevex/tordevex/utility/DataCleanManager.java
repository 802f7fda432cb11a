/*
 * Measures and empties the app's internal cache folder, plus the external cache folder when
 * external storage is mounted. Both the measuring and the deleting walk the folders recursively. A
 * null or missing folder counts as zero bytes and is skipped when clearing.
 */
package com.tordevex.tordevex.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sizes and clears the application's cache folders (internal and external cache).
 */
public class DataCleanManager {

    /**
     * The size of both cache folders, e.g. "512B", "3.25KB", "12.40MB" or "1.02GB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted; a null folder adds zero.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside both cache folders (the folders themselves stay).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside the folder at dirPath (the folder itself stays).
     */
    public static void cleanCustomCache(String dirPath) {
        deleteContents(new File(dirPath));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, so that folder is counted as empty.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                // Deleting after recursing lets directories go, since delete needs them empty.
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return size + "B";
        }
        // For example, 1536 bytes becomes 1.5 here and prints as "1.50KB".
        double value = size / 1024d;
        int unit = 0;
        // The unit index stops at TB, so 2048 TB or more prints as, for example, "2048.00TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
