/*
 * Opens a Typeface.Builder over a raw FileDescriptor; settings are applied before calling build.
 */
package qmyx.font;

import android.graphics.Typeface;

import java.io.FileDescriptor;

/**
 * 基于文件描述符创建 Typeface.Builder。
 */
public final class TypefaceBuilderHelper {
    public static Typeface.Builder createTypefaceBuilder(FileDescriptor fd) {
        return new Typeface.Builder(fd);
    }
}
