package com.tordevex.tordevex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tordevex.tordevex.entity.UpdateInfoEntity;

/**
 * Checks the server for a newer version of the app and offers its download.
 * <p>
 * The server answers a GET of VERSION_URL with {@code {"AndroidVer":"2","androidUrl":"http://..."}}
 * (the fields of UpdateInfoEntity). AndroidVer is a whole number compared with the installed
 * versionCode.
 */
public class UpdateManager {

    static final String VERSION_URL = "http://www.tradeportal.example/apis/Public/tjjy/?service=Version.getVersion";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Fetches the newest version in a background thread and, only when it is newer than the
     * installed one and has a download address, shows a dialog offering it. Nothing is shown on
     * failure.
     */
    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateInfoEntity info;
                int installed;
                try {
                    info = new Gson().fromJson(HttpUtility.httpGet(VERSION_URL), UpdateInfoEntity.class);
                    installed = mContext.getPackageManager()
                            .getPackageInfo(mContext.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    return;
                }
                if (info == null || info.getAndroidUrl() == null || info.getAndroidUrl().isEmpty()
                        || !isNewer(info.getAndroidVer(), installed)) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(info.getAndroidUrl());
                    }
                });
            }
        }).start();
    }

    /**
     * Whether the server version (a whole number as text) is greater than versionCode; false
     * when it is null or not a number.
     */
    public static boolean isNewer(String serverVersion, int versionCode) {
        if (serverVersion == null) {
            return false;
        }
        try {
            return Integer.parseInt(serverVersion.trim()) > versionCode;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void showUpdateDialog(final String url) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("版本更新")
                .setMessage("发现新版本，是否下载更新？")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
