package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.WeChatApiHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.App;
import start.SignedIn;

/** The super box: the boxes from the stand-in, each with its goods and how much of it is sold, and a box's detail. */
@RunWith(RobolectricTestRunner.class)
public class SuperBoxTest extends SignedIn {

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void theSuperBoxListShowsEachBoxWithItsGoods() {
        App app = new App().route("/qmyx/bigbox/activity");
        assertTrue(app.top() instanceof BigBoxActivity);
        RecyclerView list = (RecyclerView) app.find("rv");
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() < 3 || !app.dump().contains("（3件）")); i++) {
            app.waitMs(100);
        }
        // two boxes and the loading footer; the first box has three goods besides its main one, 200 sold and 500 left
        assertTrue(list.getAdapter().getItemCount() == 3);
        String shown = app.dump();
        assertTrue(shown, shown.contains("（3件）") && shown.contains("已抢28%"));

        // the box opens its detail: the main goods, its price against the goods' total, the goods that come with it
        app.pick("rv", 0);
        assertTrue(app.top() instanceof BigBoxDetailActivity);
        for (int i = 0; i < 300 && text(app, "tv_main_title").isEmpty(); i++) {
            app.waitMs(100);
        }
        assertEquals("无线蓝牙耳机", text(app, "tv_main_title"));
        assertEquals("一口价¥39.9", text(app, "tv_price_now"));
        assertEquals("（3件）", text(app, "tv_attach_count"));
        assertEquals("¥" + "543.36", text(app, "tv_price_total"));
    }

    @Test
    public void aBuyerWhoIsNoMemberIsOfferedTheMemberPlansAndPaysWithWeChatUnpaid() {
        App app = new App().route("/qmyx/bigbox/detail/activity?plateId=301&subjectId=227");
        for (int i = 0; i < 300 && text(app, "tv_main_title").isEmpty(); i++) {
            app.waitMs(100);
        }
        app.tap("rl_right");
        assertEquals(View.VISIBLE, app.find("confirm_layout").getVisibility());

        // the plan chosen opens a membership order and pays it through WeChat, which this phone lacks
        RushBuyTest.until(app, () -> text(app, "price_text").length() > 0);
        app.tap("plan_one_layout").tap("confirm_layout");
        RushBuyTest.until(app, () -> "你没有安装微信".equals(App.lastToast()));
        assertTrue(app.top() instanceof BigBoxDetailActivity);
        // and the loading dialog went with the pay's end
        assertTrue(app.dump(), app.topWindow() == app.top().getWindow().getDecorView());
    }

    @Test
    public void aPaidMembershipReloadsTheDetailWithoutRepeatingItsPicturesOrItsGoods() {
        App app = new App().route("/qmyx/bigbox/detail/activity?plateId=301&subjectId=227");
        BigBoxDetailActivity detail = (BigBoxDetailActivity) app.top();
        TextView title = detail.findViewById(com.evsazo.bcfa.R.id.tv_main_title);
        RushBuyTest.until(app, () -> title.getText().length() > 0);
        RecyclerView images = detail.findViewById(com.evsazo.bcfa.R.id.rv_detail_images);
        RecyclerView attaches = detail.findViewById(com.evsazo.bcfa.R.id.rv_attaches);
        int pictures = images.getAdapter().getItemCount();
        assertTrue(pictures > 1);

        // WeChat answers the membership paid: the page reloads its goods (the title is set again once they are in)
        title.setText("");
        detail.sendBroadcast(new Intent(WeChatApiHolder.PLAY_PACKAGE).setPackage(detail.getPackageName()).putExtra("status", 0));
        RushBuyTest.until(app, () -> title.getText().length() > 0);
        assertEquals(pictures, images.getAdapter().getItemCount());
        // the strip loops its goods, so it holds the box's three other goods once each
        List<?> goods = ReflectionHelpers.getField(attaches.getAdapter(), "goods");
        assertEquals(3, goods.size());
    }
}
