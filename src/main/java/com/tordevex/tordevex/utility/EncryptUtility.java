package com.tordevex.tordevex.utility;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * MD5 digests and the reversible encoding of the user-data "code=" parameter.
 */
public class EncryptUtility {

    private static final int CODE_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text (null is taken as "").
     */
    public static String md5Encoder(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * URL-safe Base64 (RFC 4648 section 5, no padding, no line breaks) of the UTF-8 text.
     */
    public static String appUserEncode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), CODE_FLAGS);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inverse of appUserEncode. Surrounding whitespace is ignored. Text that is null or not such
     * Base64 gives "", which the callers treat as no data.
     */
    public static String appUserDecode(String code) {
        if (code == null) {
            return "";
        }
        String s = code.trim();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            boolean ok = (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')
                    || (ch >= '0' && ch <= '9') || ch == '-' || ch == '_';
            if (!ok) {
                return "";
            }
        }
        try {
            return new String(Base64.decode(s, CODE_FLAGS), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
