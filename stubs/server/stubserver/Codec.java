package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * The app's user-data channel: its EncryptUtility sends `code=` as URL-safe Base64 (no padding)
 * of the UTF-8 text and decodes the reply the same way; this is the server's side of it.
 */
public final class Codec {
    private Codec() {
    }

    public static String decode(String code) {
        String c = code.trim().replace('+', '-').replace('/', '_').replace(' ', '-');
        return new String(Base64.getUrlDecoder().decode(c.replace("=", "")), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 255));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
