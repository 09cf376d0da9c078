package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.mall.scenario.ScenarioHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The scenario mall (/qmyx/main/scenario/Activity): the server's scenes as tabs, each scene's categories and goods. */
@RunWith(RobolectricTestRunner.class)
public class ScenarioMallTest {

    static boolean shows(App app, String id) {
        try {
            return app.find(id).isShown();
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    @Test
    public void theMallPagesSceneTileOpensTheScenesAndTheirGoods() {
        App app = new App().route("/qmyx/newMall2/activity");
        ThemedMallTest.until(app, () -> shows(app, "thumb2"));
        // the mall page's "场景馆" tile links to scene 1
        app.tap("thumb2");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ScenarioHomeActivity);
        ThemedMallTest.until(app, () -> shows(app, "nav_title"));
        assertEquals("居家生活", ThemedMallTest.text(app, "nav_title"));
        assertEquals("居家生活馆", ThemedMallTest.text(app, "title_tv"));
        // the scene's first category page lists the server's goods
        ThemedMallTest.until(app, () -> shows(app, "discover_title"));
        assertEquals("纯棉圆领T恤", ThemedMallTest.text(app, "discover_title"));
    }

    @Test
    public void aSceneIdOpensItsPageAndThePanelPicksAnother() {
        App app = new App().route("/qmyx/main/scenario/Activity?id=2");
        ThemedMallTest.until(app, () -> shows(app, "nav_title"));
        ViewPager scenes = (ViewPager) app.find("viewpager");
        assertEquals(1, scenes.getCurrentItem());
        assertEquals("户外运动馆", ThemedMallTest.text(app, "title_tv"));
        app.tap("mall_category");
        assertEquals(View.VISIBLE, app.find("block_view2").getVisibility());
        app.pick("block_recycler_view", 2);
        assertEquals(2, scenes.getCurrentItem());
        assertEquals(View.GONE, app.find("block_view2").getVisibility());
        assertEquals("开学季好物", ThemedMallTest.text(app, "title_tv"));
    }
}
