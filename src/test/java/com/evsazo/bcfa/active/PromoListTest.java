package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** The promotion pages the home and mine tabs open: cash-back goods, the newcomer page. */
@RunWith(RobolectricTestRunner.class)
public class PromoListTest extends SignedIn {

    static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void theCashBackPageListsTheSubjectsGoodsAndTheSpentRedPack() {
        App app = new App().route("/qmyx/activityReturnCash/activity");
        assertTrue(app.top() instanceof ActiveReturnCashActivity);
        LRecyclerView list = (LRecyclerView) app.find("recycleView");
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3 || text(app, "tv_red_pack").equals("¥0")); i++) {
            app.waitMs(100);
        }
        assertTrue(list.getAdapter().getItemCount() > 2);
        // money spent with the red pack is shown while there is some, before what is still to collect
        assertEquals("¥5", text(app, "tv_red_pack"));
    }

    @Test
    public void theNewcomerPageHidesItsCreateButton() {
        App app = new App().route("/qmyx/newer/page/activity");
        assertTrue(app.top() instanceof NewerActivity);
        assertEquals(View.GONE, app.find("iv_new_create").getVisibility());
    }

    @Test
    public void theNewcomerCarouselKeepsItsSpaceBetweenCards() {
        App app = new App().route("/qmyx/newer/page/activity");
        RecyclerView pager = (RecyclerView) app.find("rv_pager");
        for (int i = 0; i < 300 && pager.getChildCount() < 2; i++) {
            app.waitMs(100);
        }
        int space = app.top().getResources().getDimensionPixelSize(R.dimen.dp_68);
        assertEquals(space, pager.getChildAt(1).getLeft() - pager.getChildAt(0).getRight());
    }
}
