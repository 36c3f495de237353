/*
 * Keeps the SDK's settings in static fields for the whole process. Setters store the values given
 * during setup, and getters hand them to the rest of the SDK: the server url to UploadUtils, the
 * debug switch to KLog and the WeChat app id to WXPayEntryActivity. Nothing here is synchronised
 * or checked. Each value should therefore be set before the code that reads it runs, and a later
 * set replaces it for every read that follows.
 */
package com.ixnetia.hjyGameSs.utils;

/**
 * The SDK's settings for this run: server, game keys, channel and the platform's switches.
 */
public class ConfigUtils {
    /**
     * Base url that every UploadUtils request starts from; setServerUrl changes it only for
     * requests built afterwards, not for ones already sent.
     */
    private static String serverUrl = "https://api.game.example/";
    private static String gameId;
    private static String gameKey;
    private static String payKey;
    // "0" is the own channel
    private static String promoteId = "0";
    /**
     * The switches below keep their start values until their setters change them: login and pay
     * are on, and the SDK and orientation switches are off.
     */
    private static boolean hjySDK;
    private static boolean hjyLogin = true;
    private static boolean hjyPay = true;
    private static boolean hjyRequestedOrientation;
    /**
     * Read by WXPayEntryActivity to create the WeChat API that parses the pay result, so it must
     * be set before a WeChat payment starts.
     */
    private static String wxAppId;
    private static String qqAppId;
    private static String sinaAppId;
    private static String qqSecret;
    private static String wxSecret;
    private static String sinaSecret;
    private static String orientation;
    /**
     * Off by default, which keeps KLog.e silent; turning it on makes every later KLog.e write to
     * the log.
     */
    private static boolean debugMode;
    private static String realName;
    private static String idCard;

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        ConfigUtils.serverUrl = serverUrl;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String gameId) {
        ConfigUtils.gameId = gameId;
    }

    public static String getGameKey() {
        return gameKey;
    }

    public static void setGameKey(String gameKey) {
        ConfigUtils.gameKey = gameKey;
    }

    public static String getPayKey() {
        return payKey;
    }

    public static void setPayKey(String payKey) {
        ConfigUtils.payKey = payKey;
    }

    public static String getPromoteId() {
        return promoteId;
    }

    public static void setPromoteId(String promoteId) {
        ConfigUtils.promoteId = promoteId;
    }

    public static void setHjySDK(boolean hjySDK) {
        ConfigUtils.hjySDK = hjySDK;
    }

    public static boolean isHjyLogin() {
        return hjyLogin;
    }

    public static void setHjyLogin(boolean hjyLogin) {
        ConfigUtils.hjyLogin = hjyLogin;
    }

    public static boolean isHjyPay() {
        return hjyPay;
    }

    public static void setHjyPay(boolean hjyPay) {
        ConfigUtils.hjyPay = hjyPay;
    }

    public static boolean isHjyRequestedOrientation() {
        return hjyRequestedOrientation;
    }

    public static void setHjyRequestedOrientation(boolean hjyRequestedOrientation) {
        ConfigUtils.hjyRequestedOrientation = hjyRequestedOrientation;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static void setWxAppId(String wxAppId) {
        ConfigUtils.wxAppId = wxAppId;
    }

    public static void setQqAppId(String qqAppId) {
        ConfigUtils.qqAppId = qqAppId;
    }

    public static void setSinaAppId(String sinaAppId) {
        ConfigUtils.sinaAppId = sinaAppId;
    }

    public static void setQqSecret(String qqSecret) {
        ConfigUtils.qqSecret = qqSecret;
    }

    public static void setWxSecret(String wxSecret) {
        ConfigUtils.wxSecret = wxSecret;
    }

    public static void setSinaSecret(String sinaSecret) {
        ConfigUtils.sinaSecret = sinaSecret;
    }

    public static void setOrientation(String orientation) {
        ConfigUtils.orientation = orientation;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        ConfigUtils.debugMode = debugMode;
    }

    public static void setRealName(String realName) {
        ConfigUtils.realName = realName;
    }

    public static String getIdCard() {
        return idCard;
    }

    public static void setIdCard(String idCard) {
        ConfigUtils.idCard = idCard;
    }
}
