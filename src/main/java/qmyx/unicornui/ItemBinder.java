/*
 * bind accepts an item and an adapter and does nothing with either.
 */
package qmyx.unicornui;

import com.qiyukf.unicorn.f.j;
import com.qiyukf.unicorn.ui.a.b;

public final class ItemBinder {
    public static void bind(j item, b adapter) {
    }
}
