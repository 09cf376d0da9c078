package com.evsazo.bcfa.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.mall.brand.MallBrandHomeActivity;
import com.evsazo.bcfa.mall.brand.MallNewBrandHomeActivity;
import com.evsazo.bcfa.mall.brand.MallSubjectPlateAdapter;
import com.evsazo.lwblibrary.bean.user.UserInfo;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;

/** The brand hall (/qmyx/main/mallBrand/Activity): brand sales, recommended brands, brand rows with their goods and the user's red envelope. */
@RunWith(RobolectricTestRunner.class)
public class BrandHallTest {

    static void signInAsTheSeedUser() {
        UserInfo user = new UserInfo();
        user.setId(1);
        user.setTel("13800000001");
        user.setToken("tk-seed-user-1");
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    @Test
    public void theBrandHallShowsTheServersBrandsAndTheEnvelope() {
        signInAsTheSeedUser();
        App app = new App().route("/qmyx/main/mallBrand/Activity");
        assertTrue(app.top() instanceof MallNewBrandHomeActivity);
        ThemedMallTest.until(app, () -> "低至3折".equals(ThemedMallTest.text(app, "child_item1_discount")));
        assertEquals("低至7折", ThemedMallTest.text(app, "child_item6_discount"));
        ThemedMallTest.until(app, () -> "大牌特卖".equals(ThemedMallTest.text(app, "recommend_name1")));
        // the brand rows under them show their goods
        ThemedMallTest.until(app, () -> app.dump().contains("#child_price1 \"29.9\""));
        // the red-envelope bar shows the amount the server holds for the user
        ThemedMallTest.until(app, () -> ThemedMallTest.text(app, "price").endsWith("元"));
        assertEquals("2.00元", ThemedMallTest.text(app, "price"));
    }

    @Test
    public void withoutSignInTheBrandHallSendsToSignIn() {
        App app = new App().route("/qmyx/main/mallBrand/Activity");
        assertFalse(app.top() instanceof MallNewBrandHomeActivity);
    }

    @Test
    public void aClearanceTileWhoseGoodsNeverCameLeavesTheBrandHallOpen() {
        signInAsTheSeedUser();
        App app = new App().route("/qmyx/main/mallBrand/Activity");
        ThemedMallTest.until(app, () -> "低至3折".equals(ThemedMallTest.text(app, "child_item1_discount")));
        app.tap("qc_view1");
        assertTrue(app.top() instanceof MallNewBrandHomeActivity);
    }

    @Test
    public void aTileOfTheOlderBrandHomeTappedBeforeItsEntriesCameLeavesItOpen() {
        signInAsTheSeedUser();
        new App();
        MallBrandHomeActivity home = Robolectric.buildActivity(MallBrandHomeActivity.class).setup().get();
        home.findViewById(R.id.qc_view4).performClick();
        home.findViewById(R.id.child_item_view1).performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void aPlateCountdownGoesOnFromItsTimeLessTheOffset() {
        signInAsTheSeedUser();
        App app = new App().route("/qmyx/main/mallBrand/Activity");
        ThemedMallTest.until(app, () -> app.dump().contains("#child_price1 \"29.9\""));
        RecyclerView plates = (RecyclerView) app.find("recyclerview");
        MallSubjectPlateAdapter adapter = (MallSubjectPlateAdapter)
                ((LRecyclerViewAdapter) plates.getAdapter()).getInnerAdapter();
        // the plate's 7200 s left, less an hour and a half gone by
        adapter.addTimeOffset(5400);
        plates.getAdapter().notifyDataSetChanged();
        app.waitMs(1500);
        View row = plates.findViewHolderForAdapterPosition(1).itemView; // under the refresh header
        assertEquals("00", ((TextView) row.findViewById(R.id.time_hour)).getText().toString());
        assertEquals("29", ((TextView) row.findViewById(R.id.time_hour2)).getText().toString());
    }
}
