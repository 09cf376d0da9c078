package qmyx.imageloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The app's Glide API: Glide hands out its request manager, and a chained load draws a picture from the server. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    @Test
    public void loadsAnImageThroughTheAppsRequestBuilder() {
        App app = new App().route("/qmyx/main/activity");
        ImageView view = new ImageView(app.top());
        view.layout(0, 0, 120, 120);
        GlideRequestBuilder<?> request = ImageLoader2.getRequestManager(app.top())
                .load(System.getProperty("bcfa.server") + "img/goods_120x120.png").centerCrop();
        request.into(view);
        for (int i = 0; i < 600 && view.getDrawable() == null; i++) {
            app.waitMs(50);
        }
        assertNotNull(view.getDrawable());
        assertTrue(view.getDrawable().getIntrinsicWidth() > 0);
    }
}
