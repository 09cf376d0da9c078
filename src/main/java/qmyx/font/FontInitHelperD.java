/*
 * The single static prepare method is empty and has no effect.
 */
package qmyx.font;

/**
 * 空实现。
 */
public final class FontInitHelperD {
    public static void prepare() {
    }
}
