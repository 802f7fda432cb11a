package com.tordevex.tordevex.utility;

/**
 * RC4 over UTF-8 text with a text key; the cipher text travels as lowercase hex.
 */
public class RC4Encry {

    /**
     * Encrypts data with key and returns the bytes as lowercase hex.
     */
    public static String encry_RC4_string(String data, String key) {
        byte[] out = rc4(utf8(data), utf8(key));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Decrypts the hex produced by encry_RC4_string with the same key back to the text.
     */
    public static String decry_RC4(String data, String key) {
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            return new String(rc4(in, utf8(key)), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] output = new byte[input.length];
        int i = 0;
        j = 0;
        for (int n = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return output;
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
