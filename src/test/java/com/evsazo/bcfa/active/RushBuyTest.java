package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.SignedIn;

/** The 9.9 flash sale: from its lottery entry to a goods, the draw, and the won result; a win is the day's one buy. */
@RunWith(RobolectricTestRunner.class)
public class RushBuyTest extends SignedIn {

    @Before
    public void wechatBindingAskedOnce() {
        // the WeChat binding was asked for once already (it can't be had here)
        MySharedPrences.putBoolean(RuntimeEnvironment.getApplication(), "key_auth_name", true);
    }

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    /** Taps the goods card of the 9.9 list at a goods position, once the list has it. */
    static void tapGoods(App app, int goods) {
        RecyclerView list = (RecyclerView) app.find("recycleView");
        int row = goods + 2; // the list's refresh header and the page header come first
        until(app, () -> list.getAdapter() != null
                && ((com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() > goods);
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.product_v22).performClick();
        app.settle();
    }

    static TextView buyButton(App app) {
        TextView buy = (TextView) app.find("buy_btn");
        until(app, () -> buy.isEnabled() || buy.getText().toString().equals("今日已抢购")); // the server's answer is in
        return buy;
    }

    @Test
    public void theLotteryEntryLeadsToADrawThatWins() {
        App app = new App().route("/qmyx/activity99/activity");
        assertTrue(app.top() instanceof Active99Activity);
        until(app, () -> app.find("oldUserView").getVisibility() == View.VISIBLE);
        // its recommended strip shows the recommended goods
        until(app, () -> app.dump().contains("activeRecommendView"));
        app.tap("left_view");
        until(app, () -> app.find("recycleView").getVisibility() == View.VISIBLE);

        tapGoods(app, 0);
        assertTrue(app.dump(), app.top() instanceof Active99DetailActivity);
        assertEquals("纯棉圆领T恤", ((TextView) app.find("goods_name")).getText().toString());
        TextView buy = buyButton(app);
        assertTrue(buy.isEnabled());
        app.tap("buy_btn");
        until(app, () -> app.top() instanceof NewLotteryActivity);
        assertEquals("纯棉圆领T恤", ((TextView) app.find("product_name")).getText().toString());

        app.tap("open_btn");
        assertTrue(app.dump(), app.top() instanceof RushBuySuccessActivity);

        // the win was the day's buy: the goods can't be bought again today
        app.back();
        app.route("/qmyx/activity99/activity?isNewSpecial=true");
        tapGoods(app, 0);
        assertEquals("今日已抢购", buyButton(app).getText().toString());
        assertFalse(app.find("buy_btn").isEnabled());
    }
}
