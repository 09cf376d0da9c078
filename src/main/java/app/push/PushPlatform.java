/*
 * Constants naming the push platforms, with OTHER for any unlisted one.
 */
package app.push;

public enum PushPlatform {
    HUAWEI,
    MEIZU,
    FCM,
    OPPO,
    VIVO,
    OTHER
}
