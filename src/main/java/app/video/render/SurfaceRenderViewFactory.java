/*
 * Render-view factory for the video player that returns a new SurfaceRenderView on each call, with
 * no aspect-ratio wrapping; create() is a static shortcut for the constructor.
 */
package app.video.render;

import android.content.Context;

import com.evsazo.lwblibrary.video.render.SurfaceRenderView;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;

/**
 * 视频渲染视图工厂类
 */
public class SurfaceRenderViewFactory extends RenderViewFactory {

    public static SurfaceRenderViewFactory create() {
        return new SurfaceRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new SurfaceRenderView(context);
    }
}
