/*
 * Turns a Letter into a Payload of length-prefixed byte segments and back again. encode optionally
 * compresses the body; when encrypted is set it packs the envelope, a digest of the key with a
 * salt, and the encrypted body, and otherwise just the envelope and the body. decode reads the
 * same layout, skipping the digest segment, then decrypts and decompresses in reverse order. Both
 * directions use this instance's key field, so a codec that decodes needs the same key and
 * encrypted flag as the one that encoded.
 */
package app.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Locale;

import qmyx.config.AppConstants;
import qmyx.util.RandomText;
import qmyx.util.Logger;
import qmyx.crypto.Compressor;
import qmyx.crypto.Cipher2;
import qmyx.crypto.Digest;

/**
 * 信件的压缩加密编码支持。
 */
public final class LetterCodec {
    /**
     * Chooses between the two-segment and three-segment layout, so encoder and decoder must agree
     * on it.
     */
    public boolean encrypted;
    /**
     * A random 24-character string per instance, used for encryption, decryption and the digest
     * segment.
     */
    public String key;

    public LetterCodec(boolean encrypted) {
        this.encrypted = encrypted;
        key = RandomText.randomString(16 + 8);
    }

    /**
     * 合并多段，每段前面写入五位数字的长度。
     */
    public static byte[] packSegments(byte[]... segments) {
        // Returns null rather than an empty array when there are no segments.
        if (segments == null || segments.length == 0) {
            return null;
        }
        byte[] data = null;
        ByteArrayOutputStream stream = null;
        DataOutputStream dataOutputStream = null;
        try {
            stream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(stream);
            for (byte[] segment : segments) {
                // A 42-byte segment gets the prefix "00042"; lengths must stay at or below 99999,
                // because decode reads exactly five bytes per prefix. A null segment throws here,
                // which is logged and leaves data null.
                dataOutputStream.write(formatLength(segment.length).getBytes());
                dataOutputStream.write(segment);
            }
            dataOutputStream.flush();
            // data is assigned only after every segment is written, so any failure returns null.
            data = stream.toByteArray();
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {}
            }
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Exception e) {}
            }
        }
        return data;
    }

    /**
     * 解码加密的数据。
     *
     * @param payload  编码后的数据包装类。
     * @param password 解密的密码。
     * @return 解码并解密后的信件对象。
     */
    public Letter decode(Payload payload, String password) {
        ByteArrayInputStream stream = null;
        String envelop = null;
        String body = null;
        try {
            stream = new ByteArrayInputStream(payload.getData());
            byte[] buffer = new byte[5];
            // The payload starts with a five-digit length and the envelope, then, when encrypted,
            // a five-digit length and the derived key, which is skipped, then a five-digit length
            // and the body. A zero body length leaves the body null.
            stream.read(buffer);
            // Non-digit prefixes throw and are caught below; a failure after the envelope is read
            // still returns a Letter with a null body.
            int len = parseLength(new String(buffer));
            buffer = new byte[len];
            stream.read(buffer);
            envelop = new String(buffer);
            if (encrypted) {
                buffer = new byte[5];
                stream.read(buffer);
                // The digest segment is skipped and not checked.
                stream.skip(parseLength(new String(buffer)));
            }
            buffer = new byte[5];
            stream.read(buffer);
            len = parseLength(new String(buffer));
            if (len > 0) {
                buffer = new byte[len];
                stream.read(buffer);
                if (encrypted) {
                    // Decryption runs before decompression, reversing the order used in encode.
                    buffer = decryptBytes(key, buffer, password);
                }
                if (payload.isCompressed()) {
                    buffer = Compressor.decompress(buffer);
                }
                body = new String(buffer);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {}
            }
        }
        // Null is returned only when neither part could be read.
        if (envelop == null && body == null) {
            return null;
        }
        return new Letter(envelop, body);
    }

    /**
     * 编码并加密数据。
     *
     * @param compressed 是否要压缩。
     * @param password   加密的密码。
     * @return 编码后的数据包装类。
     */
    public Payload encode(Letter letter, boolean compressed, String password) {
        if (letter == null) {
            return null;
        }
        // A null envelope or body throws here, since these lines are outside any try.
        byte[] envelop = letter.getEnvelope().getBytes();
        byte[] body = letter.getBody().getBytes();
        if (compressed) {
            try {
                body = Compressor.compress(body);
            } catch (Exception e) {
                // If compression fails, the body is sent uncompressed and the flag stored in the
                // Payload says so, so decode will not try to decompress it.
                compressed = false;
            }
        }
        // The body is compressed first and then encrypted; the middle segment is a digest of the
        // key with AppConstants.KEY_SALT.
        byte[] data = encrypted
                ? packSegments(envelop, deriveKey(key, AppConstants.KEY_SALT), encryptBytes(key, body,
                password)) : packSegments(envelop, body);
        return new Payload(compressed, data);
    }

    public static int parseLength(String text) {
        // Throws NumberFormatException for anything that is not a plain integer.
        return Integer.parseInt(text);
    }

    public static String formatLength(int len) {
        // Locale.ROOT keeps the digits ASCII whatever the default locale is, so parseLength can
        // read them back.
        return String.format(Locale.ROOT, "%05d", len);
    }

    public static byte[] decryptBytes(String key, byte[] data, String password) {
        return Cipher2.decrypt(key, data, password);
    }

    public static byte[] deriveKey(String key, String password) {
        return Digest.digest(key, password);
    }

    public static byte[] encryptBytes(String key, byte[] data, String password) {
        return Cipher2.encrypt(key, data, password);
    }
}
