/*
 * Shared constants and static state for the ad code: key strings, base URLs, the list of AppManage
 * configurations and a test-mode flag.
 */
package com.beldero.postermaker.tradingapp;

import java.util.ArrayList;

public class AppUtils
{
    public static final String isRated = "isRated";
    public static  String  google = "google", type = "type", showrate = "CheckNativePriority", extraparameter = "extraparameter", Priority = "Priority", facebook = "facebook";
    public static String halfUrl = "http://adhost.example/Ads/";
    /**
     * Ends with the app_id query parameter, so an app id is appended directly to this string.
     */
    public static final String adsManageUrl = "http://adhost.example/Ads/Services/app_services.php?app_id=";
    /**
     * The list starts empty and is static, so every caller in the process shares and mutates this
     * one list.
     */
    public static ArrayList<AppManage> appManageArrayList = new ArrayList<>();
    public static boolean Unity_TestMode = false;
}
