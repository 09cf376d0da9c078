/*
 * String key-value contract; implementations decide storage and what a missing key returns.
 */
package app.apk;

public interface KeyValueStore {
    String get(String key);
    void put(String key, String value);
}
