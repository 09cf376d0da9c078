package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsazo.bcfa.mall.envelope.EnvelopeListActivity;
import com.evsazo.bcfa.shoppingcart.PayDetailActivity;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The red-envelope goods: the featured goods over the grid; grabbing it picks a spec and makes an order to pay. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeGoodsTest extends SignedIn {

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void theFeaturedGoodsIsGrabbedWithItsSpecIntoAnOrder() {
        App app = new App().route("/qmyx/main/envelopeList/Activity?subjectId=354");
        assertTrue(app.top() instanceof EnvelopeListActivity);
        LRecyclerView grid = (LRecyclerView) app.find("recyclerview");
        for (int i = 0; i < 300 && (text(app, "dialog_skuSpec").isEmpty() || grid.getAdapter().getItemCount() < 10); i++) {
            app.waitMs(100);
        }
        // the first goods is featured above the grid, the others fill it
        assertEquals("纯棉圆领T恤", text(app, "product_name"));
        assertEquals("默认", text(app, "dialog_skuSpec"));

        app.tap("envelope_lj");
        assertEquals(View.VISIBLE, app.find("dialog_view").getVisibility());
        app.tap("next");
        for (int i = 0; i < 300 && !(app.top() instanceof PayDetailActivity); i++) {
            app.waitMs(100);
        }
        assertTrue(String.valueOf(app.top()), app.top() instanceof PayDetailActivity);
    }
}
