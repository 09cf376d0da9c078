package com.evsazo.bcfa.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evsazo.bcfa.main.lssue.TalentDetailActivity;
import com.evsazo.bcfa.web.Page;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.widget.progressbar.SectionProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.StandIn;

/** A web page's link opens the talent centre, whose earnings tab shows the stand-in's earnings of today and the week. */
@RunWith(RobolectricTestRunner.class)
public class TalentCentreTest {

    @After
    public void signOut() {
        UserInfoCache.saveToken("");
    }

    @Test
    public void theTalentCentreShowsTheEarnings() throws Exception {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/main/activity");
        Page.open(app, StandIn.start() + "h5/bridge.html").tap("talentCentre");
        assertTrue(String.valueOf(app.top()), app.top() instanceof TalentDetailActivity);
        // today first: its amount, the rise against yesterday and the income list
        MineTabTest.until(app, () -> app.dump().contains("#price \"1.20\""));
        assertTrue(app.dump(), app.dump().contains("上涨了0.3"));
        assertTrue(app.dump(), app.dump().contains("无线蓝牙耳机"));
        // the week: a fall shows without its sign
        app.tap("weeks_earning_tv");
        MineTabTest.until(app, () -> app.dump().contains("#price \"8.40\""));
        assertTrue(app.dump(), app.dump().contains("下降了1.5"));
        // the reviews tab lists the bought goods to review
        app.pick("viewpager", 1);
        MineTabTest.until(app, () -> app.dump().contains("有机五常大米5kg"));
        assertTrue(app.dump(), app.dump().contains("#upgrade_talent") && !app.dump().contains("#y_measure"));
    }

    @Test
    public void moreThanTenIncomeRowsFoldAndAllTimeHasNoComparison() {
        UserInfoCache.saveToken("tk-seed-user-1");
        App app = new App().route("/qmyx/issue/detail/Activity");
        MineTabTest.until(app, () -> app.dump().contains("#earnings_load_more \"展开\""));
        // twelve rows from the stand-in: ten show until the list is unfolded, and fold again
        assertEquals(10, rows(app));
        app.tap("earnings_load_more");
        assertEquals(12, rows(app));
        app.tap("earnings_load_more");
        assertEquals(10, rows(app));
        // all time: its amount, and no comparison with a period before
        app.tap("cumulative_earning_tv");
        MineTabTest.until(app, () -> app.dump().contains("#price \"56.00\""));
        assertTrue(app.dump(), app.dump().contains("累计收益") && !app.dump().contains("#earning_price"));
    }

    /** The earnings bar draws before the earnings, which bring its cursor, have come. */
    @Test
    public void theEarningsBarDrawsBeforeTheEarningsCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionProgressBar bar = new SectionProgressBar(activity);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1080, 120);
        bar.draw(new Canvas(Bitmap.createBitmap(1080, 120, Bitmap.Config.ARGB_8888)));
    }

    private static int rows(App app) {
        return app.dump().split("#exposure_num ").length - 1;
    }
}
