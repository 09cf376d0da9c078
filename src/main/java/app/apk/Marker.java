package app.apk;

/**
 * 空类
 */
class Marker {
}
