package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.mall.air.AirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The domestic-brands scene mall opens with the scene's name, a tab for each of its categories and their goods. */
@RunWith(RobolectricTestRunner.class)
public class AirMallTest {

    @Test
    public void theSceneMallShowsItsCategoriesAndGoods() {
        App app = new App().route("/qmyx/main/air/Activity?id=1");
        assertTrue(app.top() instanceof AirActivity);
        ViewPager pager = (ViewPager) app.find("viewpager");
        ThemedMallTest.until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("今日推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(View.VISIBLE, app.find("air_indicator").getVisibility());
        // the scene's banner blocks stand in the app bar above the tabs
        com.github.jdsjlzx.recyclerview.LRecyclerView banners = (com.github.jdsjlzx.recyclerview.LRecyclerView) app.find("banner_recycler_view");
        assertTrue(banners.getAdapter().getItemCount() > 1);
        assertEquals("国货馆", ((TextView) app.find("title_text")).getText().toString());
    }
}
