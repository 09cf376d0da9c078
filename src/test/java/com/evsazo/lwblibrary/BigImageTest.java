package com.evsazo.lwblibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evsazo.lwblibrary.app.BaseApplication;
import com.evsazo.lwblibrary.function.bigimg.BigImageActivity;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import java.util.Arrays;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import start.App;

/**
 * A product's pictures open full screen at the tapped one; paging moves the count, 保存 puts the picture in the phone's
 * gallery (the first tap asks for the permissions), and leaving lets the pictures go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture saved is decoded from its file, as a phone does
public class BigImageTest {

    @Test
    public void picturesOpenAtTheTappedOneAndPage() {
        App app = new App();
        String img = System.getProperty("bcfa.server", "http://127.0.0.1:18080/") + "img/";
        BaseApplication.getInstance().getImgs().addAll(Arrays.asList(img + "goods1_750x750.png", img + "goods2_750x750.png", img + "goods3_750x750.png"));
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/goods/big/image").withInt("index", 1).navigation(RuntimeEnvironment.getApplication());
        app.settle();
        assertTrue(app.top() instanceof BigImageActivity);
        assertEquals("2/3", ((TextView) app.find("title_text")).getText().toString());

        app.pick("big_image_pager", 2);
        assertEquals("3/3", ((TextView) app.find("title_text")).getText().toString());

        IntSupplier photos = () -> {
            try (Cursor c = app.top().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
                return c.getCount();
            }
        };
        int before = photos.getAsInt();
        MySharedPrences.putInt(RuntimeEnvironment.getApplication(), "bcfa_is_new_user_pri", 1); // the launcher's privacy terms, agreed
        app.tap("right_text");
        app.tap("right_text");
        for (int i = 0; i < 300 && photos.getAsInt() == before; i++) {
            app.waitMs(100);
        }
        assertEquals(App.lastToast() + "\n" + app.dump(), before + 1, photos.getAsInt());
        assertEquals("保存成功", App.lastToast());

        app.tap("left_image");
        assertTrue(app.top() == null || !(app.top() instanceof BigImageActivity));
        assertTrue(BaseApplication.getInstance().getImgs().isEmpty());
    }
}
