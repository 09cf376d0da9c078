package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evsazo.bcfa.mall.mall99.MallNew99ChargeActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;

/** The themed 9.9 mall opens from its route with the stand-in's goods on its cards, seckill row and list. */
@RunWith(RobolectricTestRunner.class)
public class ThemedMallTest {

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
    public void theNinePointNineMallShowsTheServersGoods() {
        App app = new App().route("/qmyx/main/mall99/Activity");
        assertTrue(app.top() instanceof MallNew99ChargeActivity);
        LRecyclerView list = (LRecyclerView) app.find("mall_99_list");
        until(app, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        // the cards and the seckill row come with requests of their own
        until(app, () -> !text(app, "top_price1").isEmpty() && !text(app, "price2").isEmpty());
        assertEquals("¥29.9", text(app, "top_price1"));
        assertEquals("¥39.9", text(app, "price2"));
        // the countdown to the next session shows hours, minutes and seconds
        assertEquals(2, text(app, "time_hour2").length());
    }
}
