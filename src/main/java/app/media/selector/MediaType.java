package app.media.selector;

public enum MediaType {
    /**
     * getValue returns the fixed code, which matches ordinal only by current order.
     */
    TYPE_IMAGE(0),  // Image type constant
    TYPE_VIDEO(1);  // Video type constant

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
