package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the replacement backend: where it went and its parameters, from the query and
 * from a form body alike (the app sends some in one place, some in the other).
 */
public class Exchange {
    public final String method;
    public final String host;
    public final String path;
    public final String rawQuery;
    public final String body;
    /** The request's Cookie header, "" when it has none. */
    public String cookie = "";
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();

    public Exchange(String method, URI uri, String hostHeader, InputStream in) throws IOException {
        this.method = method;
        this.host = uri.getHost() != null ? uri.getHost() : stripPort(hostHeader);
        this.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        this.rawQuery = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        this.body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        parse(rawQuery, query);
        parse(body, form);
    }

    private static String stripPort(String h) {
        if (h == null) {
            return "";
        }
        int i = h.indexOf(':');
        return i < 0 ? h : h.substring(0, i);
    }

    /**
     * Splits on '&' and the first '='. Values are percent-decoded only when they hold a '%': some
     * of the app's calls send values raw (Chinese text as UTF-8, a '+' that stands for itself).
     */
    static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String part : s.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String v) {
        if (v.indexOf('%') < 0) {
            return v;
        }
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    /** A parameter from the form body, else from the query; null when absent. */
    public String param(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
