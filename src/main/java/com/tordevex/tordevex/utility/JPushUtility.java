package com.tordevex.tordevex.utility;

import android.content.Context;

import com.tordevex.tordevex.common.UserInfo;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Keeps the push registration in step with the settings switch and the logged-in user.
 */
public class JPushUtility {

    /**
     * Stops push when the "openJPush" setting (UserSettingActivity, default on) is off.
     * Otherwise resumes push if stopped and sets the alias to the user id ("" when logged out)
     * and the tags to the user's permission group phpcms_gid (none when logged out or unknown).
     */
    public static void setJpush(Context context) {
        if (!CacheUtility.spGetOut(context, "openJPush", true)) {
            JPushInterface.stopPush(context);
            return;
        }
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        String alias = "";
        Set<String> tags = new HashSet<>();
        if (UserInfo.isLogin()) {
            alias = UserInfo.getUserId();
            String group = UserInfo.getPhp_cms();
            if (group != null && !group.isEmpty()) {
                tags.add(group);
            }
        }
        JPushInterface.setAliasAndTags(context, alias, tags);
    }
}
