package com.tordevex.tordevex.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.tordevex.tordevex.appContext.BaseApplication;

/**
 * Tells whether a network connection is up, with or without telling the user.
 */
public class CheckNetWorkflag {

    private Context context;

    public CheckNetWorkflag(Context context) {
        this.context = context;
    }

    /**
     * Whether the application's active network is connected (false when there is none).
     */
    public static boolean checkNetwork() {
        return isConnected(BaseApplication.getContext());
    }

    /**
     * Whether the network is connected; when it is not, a toast tells the user.
     */
    public boolean checkNetworkState() {
        boolean connected = isConnected(context);
        if (!connected && context != null) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    private static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
