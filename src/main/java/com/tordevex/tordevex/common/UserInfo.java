/*
 * Keeps the logged-in user's details in static fields shared by the whole process, read through
 * static getters. setUserInfo parses an '&'-separated string of key=value pairs into those fields
 * and saves some of them through CacheUtility.spSave. userName and passWord are set only by their
 * own setters, and isLogin needs both of them plus userId to be non-empty. logOut clears values in
 * memory and makes no CacheUtility call, so values saved earlier stay saved.
 */
package com.tordevex.tordevex.common;

import android.content.Context;

import com.tordevex.tordevex.utility.CacheUtility;

/**
 * 重要的静态类,主要用于存储用户登录信息并获取.
 */
public class UserInfo {
    private static String userId;
    private static String userName;
    private static String roleName;
    private static String enddate;
    private static String roleLevel ;
    private static String phpcms_gid;
    private static String trueName;
    private static String passWord;
    private static String roleid;
    private static String logopic;
    private static String phonenum;
    private static String email;
    private static String wxnickname;
    private static String loginname;

    

	public static String getLoginname() {
		return loginname;
	}
	public static String getPhonenum() {
		return phonenum;
	}
	public static void setPhonenum(String phonenum) {
		UserInfo.phonenum = phonenum;
	}
	public static String getEmail() {
		return email;
	}
	public static String getWxnickname() {
		return wxnickname;
	}
	public static String getEnddate() {
        return enddate;
    }


    public static String getPhp_cms() {
        return phpcms_gid;
    }

    public static String getLogopic() {
        return logopic;
    }

    /**
     * True only when userId, userName and passWord are each non-null and non-empty. setUserInfo
     * fills only userId, so setUserName and setPassWord must also have been called.
     */
    public static boolean isLogin() {
        return
                !strIsNullOrEmpty(userId) &&
                        !strIsNullOrEmpty(userName) &&
                        !strIsNullOrEmpty(passWord);
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static String getPassWord() {
        return passWord;
    }

    public static void setPassWord(String passWord) {
        UserInfo.passWord = passWord;
    }

    public static void setUserName(String userName) {
        UserInfo.userName = userName;
    }

    public static String getTrueName() {
        return trueName;
    }

    public static void setTrueName(String trueName) {
        UserInfo.trueName = trueName;
    }

    public static void logOut() {
        userId = null;
        userName = null;
        roleName = null;
        roleLevel = null;
        passWord = null;
        trueName = null;
        phpcms_gid = null;
        enddate = null;
        logopic = null;
        phonenum=null;
        email=null;
        wxnickname=null;
        loginname=null;
    }

    /**
     * Pairs are handled in order and matched by key prefix with startsWith, and the first matching
     * branch wins, so a later duplicate key overwrites an earlier one. For
     * "userid=42&rolename=a=b&phonenum", userId becomes 42 and is saved under userId, and roleName
     * becomes a=b. The bare phonenum throws inside its try, leaving phonenum unchanged. A null
     * userInfo throws at the split.
     */
    public static void setUserInfo(Context activity,String userInfo) {
        String[] infoArray = userInfo.split("&");
        for (String s : infoArray) {
            // split("=")[1] keeps only the text between the first and second '='; a pair with no
            // value throws, and only the branches wrapped in try skip such a pair silently.
            // rolename, rolelevel and logopic keep the whole value, an empty one too.
            if (s.startsWith("userid")) {
                // There is no try here, so an empty userid ends the loop: pairs after it are not
                // parsed, while those before it keep their new values.
                userId = s.split("=")[1];
                CacheUtility.spSave(activity, "userId", userId);
            } else if(s.startsWith("truename")) {
               try
                {
                    trueName = s.split("=")[1];
                }
                catch(Exception e)
                {
                }
            } else if(s.startsWith("rolename")) {
                // roleName, roleLevel, trueName and logopic live only in memory; unlike the other
                // keys, they are never passed to spSave.
                roleName = s.split("=", 2)[1];
            } else if (s.startsWith("rolelevel")) {
                roleLevel = s.split("=", 2)[1];
            } else if (s.startsWith("logopic")) {
                // The value is appended to a fixed host prefix, so an empty value leaves logopic
                // holding just that prefix.
                logopic = "http://www.portal.example" + s.split("=", 2)[1];
            } else if(s.startsWith("roleid"))
            {
            	roleid=s.split("=")[1];
            	CacheUtility.spSave(activity, "roleid", roleid);
            }
            else if(s.startsWith("enddate"))
            {
            	enddate=s.split("=")[1];
            	CacheUtility.spSave(activity, "enddate", enddate);
            }
            else if(s.startsWith("phpcms_gid"))
            {
            	phpcms_gid=s.split("=")[1];
            	CacheUtility.spSave(activity, "phpcms_gid", phpcms_gid);
            }
            else if(s.startsWith("phonenum"))
            {
            	try
            	{
            		phonenum=s.split("=")[1];
                	// The save sits inside the try after the assignment, so a pair without a value
                	// skips both, and the previous field and saved value survive.
                	CacheUtility.spSave(activity, "phonenum", phonenum);            		
            	}
            	catch(Exception ex) {}
            }
            else if(s.startsWith("email"))
            {
            	try
            	{
            		email=s.split("=")[1];
                	CacheUtility.spSave(activity, "email", email);
            	}
            	catch(Exception ex) {}            	
            }
            else if(s.startsWith("wxnickname"))
            {
            	try
            	{
            		wxnickname=s.split("=")[1];
                	CacheUtility.spSave(activity, "wxnickname", wxnickname);
            	}
            	catch(Exception ex) {}   
            }
            else if(s.startsWith("loginname"))
            {
            	try
            	{
            		loginname=s.split("=")[1];
                	CacheUtility.spSave(activity, "loginname", loginname);
            	}
            	catch(Exception ex) {}   
            }
            
            
        }
    }

    private static boolean strIsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
