package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.function.bigimg.BigImageActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** A product's pictures open full screen at the tapped one; paging moves the count, and leaving lets the pictures go. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

    @Test
    public void picturesOpenAtTheTappedOneAndPage() {
        App app = new App();
        String img = System.getProperty("bcfa.server", "http://127.0.0.1:18080/") + "img/";
        BaseApplication.getInstance().getImgs().addAll(Arrays.asList(img + "goods1_750x750.png", img + "goods2_750x750.png", img + "goods3_750x750.png"));
        qmyx.router.Router.getInstance().build("/goods/big/image").withInt("index", 1).navigation(RuntimeEnvironment.getApplication());
        app.settle();
        assertTrue(app.top() instanceof BigImageActivity);
        assertEquals("2/3", ((TextView) app.find("title_text")).getText().toString());

        app.pick("big_image_pager", 2);
        assertEquals("3/3", ((TextView) app.find("title_text")).getText().toString());

        app.tap("left_image");
        assertTrue(app.top() == null || !(app.top() instanceof BigImageActivity));
        assertTrue(BaseApplication.getInstance().getImgs().isEmpty());
    }
}
