package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.view.activity.NewMall3Activity;
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The mall page (/qmyx/newMall2/activity): the server's channels as tabs, each channel's page with its goods. */
@RunWith(RobolectricTestRunner.class)
public class MallPageTest {

    static ViewPager pages(App app) {
        ViewPager pager = (ViewPager) app.find("viewpager");
        ThemedMallTest.until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return pager;
    }

    /** The goods a channel page's list holds, once the server's answer is in. */
    static List<MallGoodsBean> goods(App app, View page, String listId) {
        RecyclerView list = page.findViewById(app.top().getResources().getIdentifier(listId, "id", app.top().getPackageName()));
        ThemedMallTest.until(app, () -> list.getAdapter() != null
                && ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() > 0);
        List<MallGoodsBean> out = new ArrayList<>();
        for (Object o : ((ListBaseAdapter<?>) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getItems()) {
            if (o instanceof MallGoodsBean) out.add((MallGoodsBean) o);
        }
        return out;
    }

    @Test
    public void theMallPageShowsAChannelsGoods() {
        App app = new App().route("/qmyx/newMall2/activity");
        assertTrue(app.top() instanceof NewMall3Activity);
        ViewPager pager = pages(app);
        // the server's first channel row is not a tab: 数码, 家居, 食品 and the subsidy channel are
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("数码", pager.getAdapter().getPageTitle(0).toString());
        List<MallGoodsBean> goods = goods(app, pager.getChildAt(0), "bargain_recyclerview");
        assertEquals(6, goods.size());
        assertEquals("无线蓝牙耳机", goods.get(0).getProductName());
        assertEquals(Integer.valueOf(5), goods.get(0).getCategoryId());
    }

    @Test
    public void theSubsidyChannelListsItsTabsAndGoods() {
        App app = new App().route("/qmyx/newMall2/activity");
        ViewPager pager = pages(app);
        app.pick("viewpager", 3);
        // channel 14 gets its own page: a pager of the server's plates, each a goods list
        ViewPager plates = pager.getChildAt(3).findViewById(app.top().getResources().getIdentifier("viewpager", "id", app.top().getPackageName()));
        ThemedMallTest.until(app, () -> plates.getAdapter() != null && plates.getAdapter().getCount() > 0);
        assertEquals("服饰", plates.getAdapter().getPageTitle(0).toString());
        assertTrue(goods(app, plates, "bt_recyclerview").size() > 0);
    }

    @Test
    public void aChannelIdOpensThePageAtThatChannel() {
        App app = new App().route("/qmyx/newMall2/activity?channelId=6");
        ViewPager pager = pages(app);
        ThemedMallTest.until(app, () -> pager.getCurrentItem() == 1);
        assertEquals("家居", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    @Test
    public void aChannelsListEndsWithoutItsFirstPageAgain() {
        App app = new App().route("/qmyx/newMall2/activity");
        View page = pages(app).getChildAt(0);
        assertEquals(6, goods(app, page, "bargain_recyclerview").size());
        // the channel's six goods are a short first page, yet its end asks for page 2, which comes empty: the list's end
        for (int i = 0; i < 20; i++) {
            app.scroll("bargain_recyclerview", -100).scroll("bargain_recyclerview", 1_000_000).waitMs(100);
        }
        assertEquals(6, goods(app, page, "bargain_recyclerview").size());
    }
}
