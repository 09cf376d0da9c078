/*
 * Wraps each new TextureRenderView in AspectRatioRenderView, so the scale type follows the video's
 * proportions and setScaleType calls on it are ignored.
 */
package app.video.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class TextureRenderViewFactory extends RenderViewFactory {

    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new AspectRatioRenderView(new TextureRenderView(context));
    }
}
