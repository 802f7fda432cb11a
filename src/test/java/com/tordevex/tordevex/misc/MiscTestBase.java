package com.tordevex.tordevex.misc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tordevex.tordevex.video.VideoTestBase;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

/**
 * The remaining screens' tests: a plain host for the tab fragments that no screen places, and a
 * browser's view of the portal pages (Robolectric's WebView loads nothing).
 */
public abstract class MiscTestBase extends VideoTestBase {

    /** The fragment in a plain activity, as a tab. */
    protected static <T extends Fragment> T host(T fragment) {
        FragmentActivity a = closedAfterTest(Robolectric.buildActivity(FragmentActivity.class)).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();
        return fragment;
    }

    /**
     * What a WebView gets for the address with the cookies in jar: the target of a redirect, else
     * the page. Cookies that the answer sets go into jar.
     */
    protected static String visit(String url, Map<String, String> jar) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        StringBuilder cookies = new StringBuilder();
        for (Map.Entry<String, String> e : jar.entrySet()) {
            cookies.append(cookies.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
        }
        c.setRequestProperty("Cookie", cookies.toString());
        int status = c.getResponseCode();
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            String pair = set.split(";")[0];
            jar.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        if (status / 100 == 3) {
            return c.getHeaderField("Location");
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
