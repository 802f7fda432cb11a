package com.tordevex.tordevex.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The base of the app's screens: the toast and empty checks they share, and the starts of other
 * screens by class or of the in-app browser by title.
 */
public class ActivityBase extends FragmentActivity {

    /** Prices are shown with two decimals, e.g. "1.20". */
    protected DecimalFormat format = new DecimalFormat("#0.00");

    public void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean strIsNullOrEmpty(String var) {
        return null == var || var.isEmpty();
    }

    public boolean listNullOrEmpty(List<?> lst) {
        return lst == null || lst.isEmpty();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens WebViewActivity, which picks its page from the title, or takes the url when the title
     * names no fixed page.
     */
    public void startWebView(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    public void startWebView(String title, String flag, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("FLAG", flag);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /** Whether the file is there; its folder is made when missing, so a download can land. */
    public boolean fileIsExists(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists();
    }
}
