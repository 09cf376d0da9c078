// Stand-in for rastermill (android.support.rastermill.FrameSequenceDrawable), AOSP's native
// animated GIF/WebP drawable. The native decoder isn't available here: it draws one still frame.
package android.support.rastermill;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class FrameSequenceDrawable extends BitmapDrawable {
    public FrameSequenceDrawable(Resources resources, Bitmap frame) {
        super(resources, frame);
    }
}
