/*
 * Immutable byte sequence compared by content. The factories copy the caller's array in and
 * toByteArray copies it out, so the private array is never handed out, and the hash is computed
 * lazily and then cached.
 */
package qmyx.stats;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    private final byte[] bytes;
    /**
     * 0 means the hash is not computed yet. It is volatile so a value cached by one thread is seen
     * by others; a race only recomputes the same number.
     */
    private volatile int hash = 0;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] data) {
        return copyFrom(data, 0, data.length);
    }

    /**
     * Throws if offset or length fall outside data. Length 0 gives a new empty instance that is
     * equal to EMPTY but not the same object.
     */
    public static ByteString copyFrom(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new ByteString(copy);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString other = (ByteString) obj;
        int length = this.bytes.length;
        if (length != other.bytes.length) {
            return false;
        }
        byte[] mine = this.bytes;
        byte[] theirs = other.bytes;
        for (int i = 0; i < length; i++) {
            if (mine[i] != theirs[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = this.hash;
        if (h == 0) {
            byte[] data = this.bytes;
            int length = data.length;
            // The hash is seeded with the length. For example, the bytes {1,2} give 2*31+1=63,
            // then 63*31+2=1955. Bytes are signed, so 0x80 adds -128.
            int result = length;
            for (int i = 0; i < length; i++) {
                result = (result * 31) + data[i];
            }
            // 0 marks "not yet computed", so never cache it as the hash
            h = result == 0 ? 1 : result;
            this.hash = h;
        }
        return h;
    }

    public int size() {
        return this.bytes.length;
    }

    public byte[] toByteArray() {
        byte[] data = this.bytes;
        int length = data.length;
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }
}
