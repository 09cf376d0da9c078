package app.apk;

import android.util.Base64;

/**
 * The text codings of the SDK's link data: URL-safe Base64 (the default and first tried), and plain
 * Base64 for older links.
 */
class CryptoProvider {
    private static final CryptoProvider URL_SAFE = new CryptoProvider(Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    private static final CryptoProvider PLAIN = new CryptoProvider(Base64.NO_WRAP);
    private final int flags;

    private CryptoProvider(int flags) {
        this.flags = flags;
    }

    static CryptoProvider getPrimary() {
        return URL_SAFE;
    }

    static CryptoProvider getFallback() {
        return PLAIN;
    }

    static CryptoProvider getDefault() {
        return URL_SAFE;
    }

    byte[] decryptString(String value) {
        return Base64.decode(value, flags);
    }

    byte[] encryptBytes(byte[] value) {
        return Base64.encode(value, flags);
    }
}
