package com.tordevex.tordevex.utility;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identity sent to the server with the user id and the push registration.
 */
public class PhoneInfo {

    /**
     * The IMEI when the system gives it out, else Settings.Secure.ANDROID_ID, else ""; never
     * null.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
