package com.tordevex.tordevex.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the PDF issues) to a local path. Blocking; call it off the main thread.
 */
public class HttpDownload {

    private static final int TIMEOUT = 15 * 1000;

    /**
     * Saves the body of url to targetPath, creating its folder when missing. Returns targetPath,
     * or null when the request fails or the status is not 2xx; a partial file is removed.
     */
    public static String download(String url, String targetPath) {
        HttpURLConnection conn = null;
        File file = new File(targetPath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return targetPath;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
