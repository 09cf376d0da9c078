/*
 * Process-wide holder for one UploadKeyProvider callback, reached through a lazily created
 * singleton; the callback stays null until setCallback is called.
 */
package qmyx.stats;

public class ConfigHolder {
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile ConfigHolder instance = null;
    private UploadKeyProvider callback;

    public static ConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder();
                }
            }
        }
        return instance;
    }

    public UploadKeyProvider getCallback() {
        return callback;
    }

    public void setCallback(UploadKeyProvider callback) {
        this.callback = callback;
    }
}
