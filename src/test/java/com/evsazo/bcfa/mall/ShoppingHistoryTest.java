package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The browsing history opens from its route, lists the user's goods and recommends the stand-in's goods under it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingHistoryTest extends SignedIn {

    @Test
    public void theHistoryPageRecommendsGoods() {
        App app = new App().route("/qmyx/shopping/history");
        assertTrue(app.top() instanceof ShoppingHistoryActivity);
        RecyclerView likes = (RecyclerView) app.find("recommend_recyclerview");
        for (int i = 0; i < 300 && (likes.getAdapter() == null || likes.getAdapter().getItemCount() < 2); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), likes.getAdapter().getItemCount() >= 2);
        String price = ((TextView) app.find("price")).getText().toString();
        assertTrue(price, price.matches("\\d+(\\.\\d+)?"));
        // above them, the signed-in user's browsing history is listed
        View history = app.find("shopping_history_recyclerview");
        for (int i = 0; i < 300 && history.getVisibility() != View.VISIBLE; i++) {
            app.waitMs(100);
        }
        assertEquals(View.VISIBLE, history.getVisibility());
    }

    @Test
    public void scrollingToTheEndAddsTheSecondPageOfRecommendations() {
        App app = new App().route("/qmyx/shopping/history");
        View history = app.find("shopping_history_recyclerview");
        RecyclerView likes = (RecyclerView) app.find("recommend_recyclerview");
        for (int i = 0; i < 300 && (history.getVisibility() != View.VISIBLE || likes.getAdapter().getItemCount() < 20); i++) {
            app.waitMs(100);
        }
        app.waitMs(1000);
        RecyclerView.Adapter<?> goods = ((LRecyclerViewAdapter) likes.getAdapter()).getInnerAdapter();
        assertEquals(20, goods.getItemCount());
        // the stand-in holds 24 goods: page 2 brings the last 4
        app.scroll("nestedScroll", 100000);
        for (int i = 0; i < 50 && goods.getItemCount() == 20; i++) {
            app.waitMs(100);
        }
        assertEquals(24, goods.getItemCount());
    }
}
