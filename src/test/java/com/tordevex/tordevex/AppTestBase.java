package com.tordevex.tordevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Market;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The app under Robolectric with the replacement backend running: the server starts once and the
 * JVM's proxy settings point every connection of the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    private static final AtomicInteger USERS = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** The login lives in static fields of the app, which outlive a test: start logged out. */
    @Before
    public void logOut() {
        UserInfo.logOut();
    }

    /**
     * The screens that the tests started through {@link #closedAfterTest}; their timers would go on
     * feeding later tests' loopers, and they would stay on the event bus (which outlives a test).
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Registers a screen that this test started, to be closed after the test. */
    protected static <T extends Activity> ActivityController<T> closedAfterTest(ActivityController<T> c) {
        STARTED.add(c);
        return c;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : STARTED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        STARTED.clear();
    }

    /**
     * Every MainActivity opens the market tab's quote push, which would go on posting to the main
     * looper of later tests: end those connections.
     */
    @After
    public void endQuotePush() {
        Market.endPushes();
    }

    /**
     * A screen's background task that outlives its test would deliver its result into the next
     * test: let this test's tasks (AsyncTask and xUtils requests) finish here, where their results
     * belong.
     */
    @After
    public void finishBackgroundTasks() throws Exception {
        Field http = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        http.setAccessible(true);
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR,
                ((PriorityExecutor) http.get(null)).getThreadPoolExecutor()};
        long end = System.currentTimeMillis() + 10000;
        boolean busy = true;
        while (busy && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            for (ThreadPoolExecutor pool : pools) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new account on the backend, with the tier set as only test code may, logged in through the
     * app's own DataManager.login.
     */
    protected static Store.User loginAs(String tier) throws Exception {
        String name = "user" + USERS.incrementAndGet() + "_" + System.nanoTime() % 100000;
        Store.User u = server.store.addUser(name, "pass1234", "");
        u.phpcmsGid = tier;
        String r = DataManager.login(RuntimeEnvironment.getApplication(), name, "pass1234");
        if (!"result=pwdCorrect".equals(r)) {
            throw new AssertionError("login failed: " + r);
        }
        return u;
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    protected static void waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The body of a web page as the backend serves it through the proxy settings, or "HTTP <status>". */
    protected static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return "HTTP " + c.getResponseCode();
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The page that WebViewActivity, started with the intent, loads, as the backend serves it. */
    protected static String servedPage(Intent it) throws IOException {
        WebViewActivity web = closedAfterTest(Robolectric.buildActivity(WebViewActivity.class, it)).setup().get();
        return fetch(shadowOf((WebView) web.findViewById(R.id.webViewActivity)).getLastLoadedUrl());
    }

    /** Row i of a list as its adapter draws it. */
    @SuppressWarnings("unchecked")
    protected static View item(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    /** Every text shown under the view, joined by '|', for checking what a screen shows. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                b.append(t).append('|');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}
