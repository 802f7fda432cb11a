package com.tordevex.tordevex.utility;

/**
 * Site-relative picture paths of a programme or recording, derived from its file name (any
 * extension is dropped): "/uploadfile/history/small/NAME.jpg" and "/uploadfile/history/big/NAME.jpg".
 */
public class HistoryLiveUtils {

    /**
     * The thumbnail path, e.g. "abc.flv" gives "/uploadfile/history/small/abc.jpg".
     */
    public static String getSmallPic(String fileName) {
        return "/uploadfile/history/small/" + baseName(fileName) + ".jpg";
    }

    /**
     * The cover path, e.g. "abc.flv" gives "/uploadfile/history/big/abc.jpg".
     */
    public static String getBigPic(String fileName) {
        return "/uploadfile/history/big/" + baseName(fileName) + ".jpg";
    }

    private static String baseName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = fileName.trim();
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
