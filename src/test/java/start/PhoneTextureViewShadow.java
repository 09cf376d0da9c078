package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's video surface: an opaque TextureView that has no frame yet draws black into a picture (the start's
 * PNG), as a phone shows it, where Robolectric's leaves a transparent hole through the views beneath it (the video
 * page's black, so its white titles and counts did not show).
 */
@Implements(TextureView.class)
public class PhoneTextureViewShadow extends ShadowTextureView {

    @RealObject
    private TextureView view;

    @Implementation
    protected void draw(Canvas canvas) {
        reflector(TextureViewReflector.class, view).draw(canvas);
        if (!canvas.isHardwareAccelerated() && view.isOpaque()) {
            canvas.drawColor(Color.BLACK);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void draw(Canvas canvas);
    }
}
