package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the replacement backend answers: a status, a content type, other headers and the bytes. */
public class Reply {
    public final int status;
    public final String type;
    public final byte[] bytes;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String type, byte[] bytes) {
        this.status = status;
        this.type = type;
        this.bytes = bytes;
    }

    public static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String s) {
        return new Reply(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a response header, e.g. Location or Set-Cookie. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
