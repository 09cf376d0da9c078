/*
 * Thin string wrappers around three CryptoProvider instances, converting text through UTF-8. Any
 * exception returns the input unchanged, so callers cannot tell a failed transform from a real
 * result.
 */
package app.apk;

public class StringCrypto {
    public static String decrypt(String value) {
        try {
            return new String(CryptoProvider.getPrimary().decryptString(value), Charsets.UTF8);
        } catch (Exception e) {
            return value;
        }
    }

    public static String decryptFallback(String value) {
        try {
            return new String(CryptoProvider.getFallback().decryptString(value), Charsets.UTF8);
        } catch (Exception e) {
            return value;
        }
    }

    public static String encrypt(String value) {
        try {
            byte[] input = value.getBytes(Charsets.UTF8);
            return new String(CryptoProvider.getDefault().encryptBytes(input), Charsets.UTF8);
        } catch (Exception e) {
            return value;
        }
    }
}
