/*
 * Groups QQ and WX login keys with app display settings as public static, non-final fields, so any
 * code can read or reassign them at runtime.
 */
package com.tormevex.ytool.login;

public class UserConfig {
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static String QQ_SCOPE = "all";
    public static String WX_APP_ID = "";
    public static String WX_SECRET_KEY = "";

    /**
     * App name, logo and update settings follow the login keys.
     */
    public static String product = "tata";
    public static String APP_NAME = "英语百科";
    public static String APP_LOGO_TEXT = "学习英语更轻松";
    public static int APP_LOGO_RES = 0;
    public static String APP_UPDATE_HANDLER = "";
}
