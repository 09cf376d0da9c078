/*
 * Immutable holder of two bytes and an int count; the no-argument constructor sets all three to
 * zero.
 */
package qmyx.stats;

public final class Triple {

    public final byte first;
    public final byte second;
    public final int count;

    public Triple() {
        this((byte) 0, (byte) 0, 0);
    }

    public Triple(byte chexk, byte chkx, int count) {
        this.first = chexk;
        this.second = chkx;
        this.count = count;
    }
}
