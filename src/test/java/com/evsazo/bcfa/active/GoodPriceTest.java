package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The good-price page: a tab per plate of its subject, each listing the plate's goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodPriceTest extends SignedIn {

    @Test
    public void theGoodPricePageHasATabPerPlateWithItsGoods() {
        App app = new App().route("/qmyx/goodPrice/activity?id=5");
        assertTrue(app.top() instanceof GoodPriceActivity);
        ViewPager pager = (ViewPager) app.find("viewpager");
        for (int i = 0; i < 300 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 2); i++) {
            app.waitMs(100);
        }
        assertEquals(2, pager.getAdapter().getCount());
        LRecyclerView goods = (LRecyclerView) app.find("recyclerview");
        for (int i = 0; i < 300 && (goods.getAdapter() == null || goods.getAdapter().getItemCount() < 4); i++) {
            app.waitMs(100);
        }
        assertTrue(goods.getAdapter().getItemCount() > 3);
    }
}
