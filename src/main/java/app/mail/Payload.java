/*
 * Holds the encoded letter bytes and a flag that tells decode whether to decompress the body after
 * decrypting it.
 */
package app.mail;

/**
 * 编码后的数据包装类。
 */
public final class Payload {
    public final boolean compressed;
    public final byte[] data;

    public Payload(boolean compressed, byte[] data) {
        this.compressed = compressed;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
