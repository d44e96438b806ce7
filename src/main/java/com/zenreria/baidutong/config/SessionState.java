/*
 * Process-wide login and device values are held in static fields. token and userId start as null
 * while the other strings start empty, so readers must check those two for null.
 */
package com.zenreria.baidutong.config;

public final class SessionState {
    public static String imsi = "";
    public static String password = "";
    public static String phoneNumber = "";
    public static String token; // 默认为null
    public static String userId;
    public static String accountName = "";
    public static String accountKey = "";
    public static String deviceId = "";
    public static boolean flagEnabled;
}
