package com.tordevex.tordevex.account;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.utility.DataManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Helpers shared by the account tests: accounts with a phone, typing, toasts and dialogs. */
abstract class AccountTestBase extends AppTestBase {

    private static final AtomicInteger N = new AtomicInteger();

    /** A unique user name and an eleven-digit phone number for one test. */
    static String unique(String prefix) {
        return prefix + N.incrementAndGet() + System.nanoTime() % 100000;
    }

    static String phone() {
        return String.format("139%08d", (N.incrementAndGet() * 7919L + System.nanoTime()) % 100000000L);
    }

    /** A new account with a bound phone, logged in through DataManager.login. */
    static Store.User loginWithPhone(String password) throws Exception {
        Store.User u = server.store.addUser(unique("acc"), password, phone());
        DataManager.login(RuntimeEnvironment.getApplication(), u.loginname, password);
        return u;
    }

    static String login(String name, String password) throws Exception {
        return DataManager.login(RuntimeEnvironment.getApplication(), name, password);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast reads text, then forgets the toasts shown so far. */
    static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("toast " + text + " not shown; latest: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
    }

    /** Clicks the button labelled text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text + " in the dialog");
    }
}
