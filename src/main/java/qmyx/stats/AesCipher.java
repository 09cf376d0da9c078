/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using one fixed
 * 16-byte initialization vector for every call. Both public methods build a fresh Cipher through
 * createCipher and finish it with a single doFinal call, so no cipher state is kept between calls.
 * A key or input the JCE rejects surfaces as one of the declared checked exceptions.
 */
package qmyx.stats;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对字节数组使用AES加密解密算法
 */
public class AesCipher {
    // AES算法的初始码
    private static final byte[] iv = {0x64, 0x17, 0x54, 0x72, 0x48, 0x00, 0x04, 0x61,
            0x49, 0x61, 0x02, 0x34, 0x54, 0x66, 0x12, 0x20};

    /**
     * A new Cipher is built on each call, so callers never share one. The key length must be one
     * AES accepts (16, 24 or 32 bytes), or init throws InvalidKeyException.
     */
    private static Cipher createCipher(byte[] key, int  mode) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKeySpec, paramSpec);
        return cipher;
    }

    /**
     * 使用AES算法解密字节数组
     */
    public static byte[] decrypt(byte[] key, byte[] content) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The content must be a whole number of 16-byte blocks encrypted with the same key and
        // this IV, or doFinal throws IllegalBlockSizeException or BadPaddingException.
        return createCipher(key, Cipher.DECRYPT_MODE).doFinal(content);
    }

    /**
     * 使用AES算法加密字节数组
     */
    public static byte[] encrypt(byte[] key, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Padding adds 1 to 16 bytes, so a 20-byte input yields 32 bytes and a 32-byte input
        // yields 48.
        return createCipher(key, Cipher.ENCRYPT_MODE).doFinal(src);
    }
}
