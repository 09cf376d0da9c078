/*
 * Opens a Font.Builder over a ParcelFileDescriptor; the caller keeps ownership of the descriptor.
 */
package qmyx.font;

import android.graphics.fonts.Font;
import android.os.ParcelFileDescriptor;

/**
 * 基于文件描述符创建 Font.Builder。
 */
public final class FontBuilderHelper {
    public static Font.Builder createFontBuilder(ParcelFileDescriptor pfd) {
        return new Font.Builder(pfd);
    }
}
