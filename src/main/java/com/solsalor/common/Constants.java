/*
 * Holds the app's server and web addresses plus shared preference key names, all as static fields.
 * setEnvironment chooses the base server and web URLs and the debug flag for a deployment type,
 * then derives every other address from those two. Until it is called, debugMode is false and
 * every URL field is null.
 */
package com.solsalor.common;

/**
 * 应用静态信息放在这里
 */

public class Constants {
    public static boolean debugMode;

    public static String serverUrl;
    public static String residentUrl;
    public static String fileUrl;
    public static String webUrl;
    public static String doctorsListUrl;
    public static String editInfoUrl;
    public static String downAppUrl;

    public static String upTimeStampKey = "UP_TIME_STAMP";

    public static String phoneQueryHistoryKey = "PHONE_QUERY_HISTORY";
    public static String menuConfigKey = "MENU_CONFIG";

    public enum Type {
        ONLINE,
        UAT,
        TEST1,
        DEV,
    }

    /**
     * Each branch sets debugMode, serverUrl and webUrl; the derived addresses are rebuilt from
     * them afterwards, so calling this again switches all of them together.
     */
    public static void setEnvironment(Type type) {
        switch (type) {
            case ONLINE:
                debugMode = false;
                serverUrl = "https://sc.health-service.example/";
                webUrl = "https://resident.health-service.example/#/";
                break;
            case UAT:
                debugMode = true;
                serverUrl = "https://uat-sc.health-service.example/";
                webUrl = "https://uat-resident.health-service.example/#/";
                break;
            case DEV:
                debugMode = true;
                serverUrl = "https://dev-sc.health-service.example/";
                webUrl = "https://dev-resident.health-service.example/#/";
                break;
            case TEST1:
            // TEST1 shares the default branch, so any unlisted type falls back to the TEST1
            // servers in debug mode.
            default:
                debugMode = true;
                serverUrl = "https://test1-sc.health-service.example/";
                webUrl = "https://test1-resident.health-service.example/#/";
        }

        // The serverUrl system property, when set, replaces the chosen server (a local one, say).
        serverUrl = System.getProperty("serverUrl", serverUrl);

        // Plain concatenation relies on serverUrl ending in "/" and webUrl ending in "#/": a
        // server base ending in ".../" gives residentUrl ".../resident/".
        residentUrl = serverUrl + "resident/";
        doctorsListUrl = webUrl + "doctorsList";
        editInfoUrl = webUrl + "editInfo";
        downAppUrl = webUrl + "downApp";
        fileUrl = serverUrl + "file/";
    }
}
