/*
 * Stores and reads app settings in one private SharedPreferences file, using typed save and read
 * overloads that each commit synchronously. The string overloads encrypt userName and passWord on
 * save and decrypt them on read, with a key kept under userNameDate in the same file. cleanCatch
 * reads a fixed set of keys through these readers, wipes the file, then writes the keys back, so
 * the stored credentials are encrypted again under a new key.
 */
package com.tordevex.tordevex.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class CacheUtility {

    /**
     * 清理缓存，保留登录相关信息
     */
    public static void cleanCatch(Context context) {
        //刷新时间
        int refreshtime = spGetOut(context, "marketTime", 1);
        int openAppTime = spGetOut(context, "splashTime1", 1);
        //userid
        String mUserId = spGetOut(context, "userId", "");
        //roleid
        String mRoleid = spGetOut(context, "roleid", "");
        //userName
        String mUserName = spGetOut(context, "userName", "");
        //passWord
        String mPassWord = spGetOut(context, "passWord", "");
        //registertionID
        String mRegistrationID = spGetOut(context, "registrationID", "");
        //phpcms_gid
        String mPhp_cms = spGetOut(context, "phpcms_gid", "");
        //手机号
        String mPhonenum = spGetOut(context, "phonenum", "");
        String mEnddate = spGetOut(context, "enddate", "");
        String mEmail = spGetOut(context, "email", "");
        String mWxnickname = spGetOut(context, "wxnickname", "");
        String mLoginname = spGetOut(context, "loginname", "");
        // Clearing also removes userNameDate, so the plain userName and passWord read above are
        // encrypted under a new key by spSave below; the reads must come before this line.
        getPref(context).edit().clear().commit();
        // Int keys that were absent come back as 1 and are now stored as 1.
        spSave(context, "marketTime", refreshtime);
        spSave(context, "splashTime1", openAppTime);
        spSave(context, "userId", mUserId);
        spSave(context, "roleid", mRoleid);
        spSave(context, "userName", mUserName);
        spSave(context, "passWord", mPassWord);
        spSave(context, "registrationID", mRegistrationID);
        spSave(context, "phpcms_gid", mPhp_cms);
        spSave(context, "enddate", mEnddate);
        spSave(context, "phonenum", mPhonenum);
        spSave(context, "email", mEmail);
        spSave(context, "wxnickname", mWxnickname);
        spSave(context, "loginname", mLoginname);

    }


    public static void spSave(Context context, String key, String value) {
        SharedPreferences sp = getPref(context);
        SharedPreferences.Editor editor = sp.edit();
        //用户名、密码以RC4加密保存，密钥为首次保存当天日期的MD5
        if (key.equals("userName") || key.equals("passWord")) {
            // Null or empty credentials skip encryption and are stored unchanged.
            if (value == null || value.isEmpty()) {
            } else {
                String mKey = sp.getString("userNameDate", "");
                // The key is created only when none is stored and is reused after that; it goes
                // into the same edit, so the value and its key commit together.
                if (mKey == null || mKey.isEmpty()) {
                    String mDate = DateUtility.date2String(new java.util.Date(), "yyyy-MM-dd");
                    mKey = EncryptUtility.md5Encoder(mDate);
                    editor.putString("userNameDate", mKey);
                }
                String s = RC4Encry.encry_RC4_string(value, mKey);
                value = s;
            }
        }
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Int and Boolean saves skip encryption, even for credential keys.
     */
    public static void spSave(Context context, String key, int value) {
        SharedPreferences sp = getPref(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void spSave(Context context, String key, Boolean value) {
        SharedPreferences sp = getPref(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String spGetOut(Context context, String key, String def) {
        SharedPreferences sp = getPref(context);
        String s = sp.getString(key, def);
        if (!key.equals("passWord") && !key.equals("userName")) {
            //不是密码，用户名
            return s;
        }
        // An empty stored value is returned without decryption.
        if (s.isEmpty()) {

            return s;
        }
        String skey = sp.getString("userNameDate", "");
        // Without a stored key the ciphertext cannot be read back, so the caller's default is
        // returned.
        if (skey == null || skey.isEmpty()) {

            return def;
        }
        String s1 = sp.getString(key, def);
        String s2 = RC4Encry.decry_RC4(s1, skey);

        return s2;

    }

    public static int spGetOut(Context context, String key, int def) {
        SharedPreferences sp = getPref(context);
        int s = sp.getInt(key, def);
        return s;
    }

    public static boolean spGetOut(Context context, String key, boolean def) {
        SharedPreferences sp = getPref(context);
        boolean s = sp.getBoolean(key, def);
        return s;
    }

    /**
     * Every overload goes through this one file, opened in private mode.
     */
    public static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences("TORDEVEX",
                context.MODE_PRIVATE);
    }


}
