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

/** The domestic-brands scene mall opens with the scene's name, a tab for each of its categories and each one's goods. */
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
        ThemedMallTest.until(app, () -> "国货馆".equals(ThemedMallTest.text(app, "title_text"))); // the scene's name has a request of its own
        assertEquals("国货馆", ((TextView) app.find("title_text")).getText().toString());
        // each category tab lists its own plate's goods
        ThemedMallTest.until(app, () -> "纯棉圆领T恤".equals(firstTitle(pager)));
        app.pick("viewpager", 1);
        ThemedMallTest.until(app, () -> "无线蓝牙耳机".equals(firstTitle(pager)));
    }

    /** The first goods title on the page the pager shows. */
    static String firstTitle(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(com.evsazo.bcfa.R.id.discover_title);
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }
}
