/*
 * Password transformation that shows every character as a bullet while keeping the real length, by
 * wrapping the source text in a masking CharSequence.
 */
package qmyx.password;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks the characters in a :class:`android.widget.TextView` instance.
 */
public class MaskedPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return new MaskedCharSequence(charSequence);
    }

    private class MaskedCharSequence implements CharSequence {
        private CharSequence source;

        public MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // The index is ignored: each position reads as the same bullet.
            return '•';
        }

        @Override
        public int length() {
            // Length comes from the source, so cursor and selection positions still match the real
            // text.
            return this.source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices stay masked because the source's slice is wrapped again; bounds checks are
            // left to the source's subSequence.
            return new MaskedCharSequence(source.subSequence(start, end));
        }
    }
}
