package com.tordevex.tordevex.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP helpers over HttpURLConnection. Parameters are sent as given (the callers build
 * them unencoded); text is UTF-8. No checked exception leaves these methods.
 */
public class HttpUtility {

    private static final int TIMEOUT = 15 * 1000;

    /** Live-video flag: a body of exactly two characters ("[]") means the room has not started. */
    private static final String PLAY_FLAG_URL = "http://www.tradeportal.example/apis/Public/tjjy/?service=Live.getPlayFlag";

    /** Live-video address: a JSON object whose "rtmp_addr" is the stream URL. */
    private static final String PLAY_URL_URL = "http://www.tradeportal.example/apis/Public/tjjy/?service=Live.getPlayUrl";

    /**
     * GET; returns the body, or "" when the request fails or the status is not 2xx.
     */
    public static String httpGet(String url) {
        String result = request(url, null, false);
        return result == null ? "" : result;
    }

    /**
     * POST of params as an application/x-www-form-urlencoded body (no body when params is null),
     * or, when isPost is false, a GET with params appended to the query. Returns the body, or ""
     * when the request fails or the status is not 2xx.
     */
    public static String httpConnextionPost(String url, String params, boolean isPost) {
        String result;
        if (isPost) {
            result = request(url, params == null ? "" : params, true);
        } else {
            if (params != null && !params.isEmpty()) {
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
            result = request(url, null, false);
        }
        return result == null ? "" : result;
    }

    /**
     * GETs the live-video flag; null when the request fails.
     */
    public static String PlayUrlFlag() {
        return request(PLAY_FLAG_URL, null, false);
    }

    /**
     * POSTs (empty body) for the live-video address; null when the request fails.
     */
    public static String PostUrl() {
        return request(PLAY_URL_URL, "", true);
    }

    /**
     * Runs one request and returns the UTF-8 body, or null on any failure or a non-2xx status.
     */
    private static String request(String url, String body, boolean isPost) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (isPost) {
                byte[] data = body.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Percent-encodes only what a URL cannot carry as is (non-ASCII as UTF-8, spaces), leaving
     * '&', '=' and every other ASCII character of the caller's query untouched.
     */
    private static String escapeUrl(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch > 0x20 && ch < 0x7f) {
                sb.append(ch);
            } else {
                int end = i + 1;
                if (Character.isHighSurrogate(ch) && end < url.length()) {
                    end++;
                }
                for (byte b : url.substring(i, end).getBytes("UTF-8")) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }
}
