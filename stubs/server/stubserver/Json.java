package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON helpers and the seed data in stubs/data. */
public final class Json {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Json() {
    }

    public static String write(Object o) {
        return GSON.toJson(o);
    }

    /** A map for building a JSON object: Json.obj("k", v, "k2", v2). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** The PhalApi-style envelope that the app reads data.info from. */
    public static Map<String, Object> phal(Object info) {
        return obj("ret", 200, "data", obj("code", "0", "info", info), "msg", "");
    }

    /** Reads stubs/data/NAME as a list of objects (field maps), in file order. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> seedList(String name) {
        JsonElement e = seed(name);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) {
            out.add(GSON.fromJson(x, LinkedHashMap.class));
        }
        return out;
    }

    /** The item of the list whose key holds this value, or null. */
    public static Map<String, Object> byKey(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (str(m, key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** The value under key as text, "" when there is none. */
    public static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static JsonElement seed(String name) {
        try {
            Path p = dataDir().resolve(name);
            return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + name + ": " + e);
        }
    }

    /** stubs/data, found from the working directory (the project root) or stubs.dir. */
    public static Path dataDir() {
        String d = System.getProperty("stubs.dir");
        Path base = d != null ? Paths.get(d) : Paths.get("stubs");
        return base.resolve("data");
    }
}
