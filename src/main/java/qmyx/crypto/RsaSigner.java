/*
 * Produces a Base64 RSA signature of a string. Base642 decodes the private key into PKCS#8 bytes,
 * the RSA KeyFactory turns those bytes into a key, and the key signs the content's UTF-8 bytes
 * with SHA-256 or SHA-1. Any exception is printed and reported as null.
 */
package qmyx.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String SHA1_ALGORITHM = "SHA1WithRSA";
    private static final String SHA256_ALGORITHM = "SHA256WithRSA";
    private static final String CHARSET = "UTF-8";


    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 私钥
     * @param isRsa2     是否使用RSA2算法签名，否则使用RSA算法签名
     * @return 签名之后的字符串，失败时为null
     */
    public static String sign(String content, String privateKey, boolean isRsa2) {
        try {
            // When the key's Base64 is invalid, decode returns null, and the key spec then throws,
            // which the catch below turns into a null result.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base642.decode(privateKey));

            KeyFactory keyF = KeyFactory.getInstance(ALGORITHM_RSA);

            PrivateKey priKey = keyF.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(signAlgorithm(isRsa2));

            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));

            return Base642.encode(signature.sign());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String signAlgorithm(boolean isRsa2) {
        return isRsa2 ? SHA256_ALGORITHM : SHA1_ALGORITHM;
    }
}
