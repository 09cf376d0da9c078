// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient).
// Plain stand-in: it only keeps the settings the app gives it and locates nothing.
package com.baidu.location;

public class LocationClient {
    private static String key;
    private static boolean agreePrivacy;

    public static void setKey(String accessKey) {
        key = accessKey;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
