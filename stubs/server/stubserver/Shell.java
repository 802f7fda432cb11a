package stubserver;

import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app shell: home banners (do_lunbo: id 9 the home page, id 10 the live tab) and the newest
 * app version that UpdateManager compares with its own.
 */
public final class Shell {

    /** The newest version the server offers; tests change it through StubServer.shell. */
    public static final class State {
        /** AndroidVer: a whole number as text, compared with the app's versionCode */
        public volatile String version;
        /** androidUrl: where the new version is downloaded */
        public volatile String url;

        State() {
            JsonObject v = Json.seed("shell-version.json").getAsJsonObject();
            version = v.get("AndroidVer").getAsString();
            url = v.get("androidUrl").getAsString();
        }
    }

    private Shell() {
    }

    static void register(StubServer s) {
        List<Map<String, Object>> banners = Json.seedList("shell-banners.json");
        // P, body id=9|10: a bare array of {src (relative), title, url (empty = not clickable)}.
        s.router.on("/index.php", "a", "do_lunbo", ex -> {
            String id = ex.param("id", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : banners) {
                if (id.equals(b.get("id"))) {
                    out.add(Json.obj("src", b.get("src"), "title", b.get("title"), "url", b.get("url")));
                }
            }
            return Reply.json(out);
        });
        // Each clickable banner's page, titled as the banner.
        for (Map<String, Object> b : banners) {
            String url = String.valueOf(b.get("url"));
            if (!url.isEmpty()) {
                s.router.on(URI.create(url).getPath(), ex -> Misc.page(String.valueOf(b.get("title")), ""));
            }
        }
        // G: the raw object {AndroidVer, androidUrl} (UpdateInfoEntity), no envelope.
        s.router.on("/apis/Public/tjjy/", "service", "Version.getVersion",
                ex -> Reply.json(Json.obj("AndroidVer", s.shell.version, "androidUrl", s.shell.url)));
    }
}
