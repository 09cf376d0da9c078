package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.frament.MallIntegerFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.function.BooleanSupplier;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The points centre shows the user's points and tasks; the daily sign-in adds its points once. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCenterTest extends SignedIn {

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void signingInAddsPointsOnce() {
        App app = new App().route("/qmyx/score/center/activity");
        assertTrue(app.top() instanceof ScoreCenterActivity);
        RecyclerView tasks = (RecyclerView) app.find("rv_tasks");
        until(app, () -> tasks.getAdapter().getItemCount() > 0 && !"0".equals(text(app, "tv_score_mine")));
        assertEquals("签到+50", text(app, "tv_mark"));
        long before = Long.parseLong(text(app, "tv_score_mine"));

        app.tap("ll_mark");
        until(app, () -> "已签到".equals(text(app, "tv_mark")) && Long.parseLong(text(app, "tv_score_mine")) > before);
        long after = Long.parseLong(text(app, "tv_score_mine"));
        assertEquals(before + 50, after); // as the sign-in promised

        // a second sign-in the same day is refused and adds nothing
        app.waitMs(600).tap("ll_mark");
        until(app, () -> "今日已签到".equals(App.lastToast()));
        assertEquals(after, Long.parseLong(text(app, "tv_score_mine")));
    }
    @Test
    public void theCuratedPageHasATabPerPlateWithItsGoods() {
        App app = new App().route("/qmyx/jxList/activity");
        assertTrue(app.top() instanceof JinxuanListActivity);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("viewpager");
        until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("热销榜", pager.getAdapter().getPageTitle(1).toString());
        // a member-less user gets the list form of the plate
        RecyclerView goods = (RecyclerView) ((JingXuanHFragment) ((androidx.fragment.app.FragmentActivity) app.top())
                .getSupportFragmentManager().getFragments().get(0)).getView().findViewById(com.evsazo.bcfa.R.id.recyclerview);
        until(app, () -> goods.getAdapter().getItemCount() > 2);
    }

    @Test
    public void tappingTheCuratedPagesSecondTitleTurnsToItsPage() {
        App app = new App().route("/qmyx/jxList/activity");
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) app.find("viewpager");
        until(app, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the tab bar's second title
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) app.find("good_price_indicator")).getNavigator();
        View hot = tabs.getTitleContainer().getChildAt(1);
        assertEquals("热销榜", ((TextView) hot).getText().toString());
        hot.performClick();
        app.settle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theCuratedPageShowsTheMembersScore() {
        App app = new App().route("/qmyx/score/center/activity");
        until(app, () -> !"0".equals(text(app, "tv_score_mine")));
        String score = text(app, "tv_score_mine");
        app.route("/qmyx/jxList/activity");
        until(app, () -> score.equals(text(app, "current_integral_value")));
        assertEquals("积分可兑" + score + "元", text(app, "integral_value"));
    }

    /** The points-mall goods tab, shown in a pager, sets up its list and load-more footer and shows the server's goods. */
    @Test
    public void thePointsMallTabShowsItsGoods() {
        App app = new App();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MallIntegerFragment tab = new MallIntegerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        RecyclerView goods = tab.getView().findViewById(com.evsazo.lwblibrary.ResourceIds.ViewIds.recyclerView);
        until(app, () -> ((LRecyclerViewAdapter) goods.getAdapter()).getInnerAdapter().getItemCount() > 0);
    }
}
