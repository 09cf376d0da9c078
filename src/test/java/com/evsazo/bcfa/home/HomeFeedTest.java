package com.evsazo.bcfa.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.MainActivity;
import com.evsazo.bcfa.active.ZhongCaoActivity;
import com.evsazo.bcfa.measurement.NewVideoDetailV2Activity;
import com.evsazo.bcfa.product.GoodsDetailActivity;
import com.evsazo.bcfa.view.frag.main.MainFragment2;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** Tab 0 of the main screen shows the stand-in's goods waterfall; its end loads the next page, a pull reloads the first;
 * a goods row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** Lets the app run (its requests answer on other threads) until the condition holds, at most thirty seconds. */
    private static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The rows of the waterfall, headers and footers not counted. */
    private static int rows(App app) {
        RecyclerView list = (RecyclerView) app.find("recycler_view");
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    @Test
    public void homeTabShowsTheGoodsAndOpensOne() {
        App app = new App().route("/qmyx/main/activity");
        assertTrue(app.top() instanceof MainActivity);
        until(app, () -> app.dump().contains("\"纯棉圆领T恤\""));
        assertTrue(app.dump().contains("\"无线蓝牙耳机\""));
        // the BANNER_ONE block above the goods fills on this first show
        until(app, () -> app.find("multiply_banner").getHeight() > 0);

        // the first page is a full page of the subject's goods (20) with the waterfall's adverts; its end asks for the next
        int first = rows(app);
        app.scroll("recycler_view", 1_000_000);
        until(app, () -> rows(app) > first);
        assertEquals(24 - 20, rows(app) - first);

        // back at the top, a pull reloads the first page alone
        app.scroll("recycler_view", -1_000_000);
        ((SmartRefreshLayout) app.find("smartRefresh")).autoRefresh();
        until(app, () -> rows(app) == first);

        // a goods row opens that product's detail
        RecyclerView list = (RecyclerView) app.find("recycler_view");
        int row = -1;
        for (int i = 0; i < rows(app) && row < 0; i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(com.evsazo.bcfa.R.id.product_v1) != null) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        app.pick("recycler_view", row);
        assertTrue(app.top() instanceof GoodsDetailActivity);
    }

    /** The review page (the feed's review entry opens it): a tab per category of the stand-in, its reviews listed; a row opens its video. */
    @Test
    public void reviewPageListsTheReviewsAndOpensAVideo() {
        App app = new App().route("/qmyx/zhongCao/list");
        assertTrue(app.top() instanceof ZhongCaoActivity);
        until(app, () -> app.dump().contains("\"这款耳机音质真不错\""));
        assertTrue(app.dump().contains("#nav_name \"开箱\""));
        app.pick("mea_recyclerview", 1);
        assertTrue(app.top() instanceof NewVideoDetailV2Activity);
    }

    /** The review page's first background keeps the remote cover it is given; the local cover goes to the second alone. */
    @Test
    public void reviewPageFirstBackgroundKeepsItsRemoteCover() {
        App app = new App().route("/qmyx/zhongCao/list");
        until(app, () -> app.dump().contains("\"这款耳机音质真不错\""));
        Object asked = app.find("iv_top_bg1").getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(asked), String.valueOf(asked).contains("home_bg_cover1.png"));
    }

    /** A refresh asked of the review page once its tabs are built runs the caller's completion once, and only that once. */
    @Test
    public void aRefreshOfTheReviewPageCompletesOnce() {
        App app = new App().route("/qmyx/zhongCao/list");
        until(app, () -> app.dump().contains("\"这款耳机音质真不错\""));
        MainFragment2 page = (MainFragment2) ((ZhongCaoActivity) app.top()).getSupportFragmentManager()
                .findFragmentById(com.evsazo.bcfa.R.id.main_fragment);
        AtomicInteger done = new AtomicInteger();
        page.postRunnable(done::incrementAndGet);
        app.settle();
        assertEquals(1, done.get());
        // a later reload (the network coming back) doesn't run it again
        page.onEvent(new com.evsazo.lwblibrary.bean.event.OnNetChanged(true));
        app.settle();
        assertEquals(1, done.get());
    }

    /** The review page whose view is destroyed and made again while the page stays (detached and attached, as a pager
     * host does) still reloads when a screen asks it to (page status 1). */
    @Test
    public void theReviewPageRebuiltStillReloadsOnRequest() {
        App app = new App().route("/qmyx/zhongCao/list");
        androidx.fragment.app.FragmentManager fm = ((ZhongCaoActivity) app.top()).getSupportFragmentManager();
        MainFragment2 page = new MainFragment2();
        fm.beginTransaction().add(android.R.id.content, page).commitNow();
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.evsazo.lwblibrary.bean.event.OnPageStatus(1));
        androidx.viewpager.widget.ViewPager pager = page.requireView().findViewById(com.evsazo.bcfa.R.id.main_viewpager);
        until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }
}
