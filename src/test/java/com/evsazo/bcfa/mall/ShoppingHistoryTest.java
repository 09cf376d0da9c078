package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The browsing history opens from its route and recommends the stand-in's goods under it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingHistoryTest {

    @Test
    public void theHistoryPageRecommendsGoods() {
        App app = new App().route("/qmyx/shopping/history");
        assertTrue(app.top() instanceof ShoppingHistoryActivity);
        RecyclerView likes = (RecyclerView) app.find("recommend_recyclerview");
        for (int i = 0; i < 50 && (likes.getAdapter() == null || likes.getAdapter().getItemCount() < 2); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), likes.getAdapter().getItemCount() >= 2);
        String price = ((TextView) app.find("price")).getText().toString();
        assertTrue(price, price.matches("\\d+(\\.\\d+)?"));
    }
}
