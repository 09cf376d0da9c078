package com.evsazo.bcfa.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;
import start.StandIn;

/** A 0-yuan trial: pick a free goods, give the address (every field required), and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class ZeroTrialTest extends SignedIn {

    static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    private static String addresses() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.start() + "users/users/showAddress").openConnection();
        c.setRequestProperty("token", "tk-seed-user-1");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFreeGoodsIsClaimedWithACompleteAddress() throws Exception {
        App app = new App().route("/qmyx/zeroList/activity");
        assertTrue(app.top() instanceof ZeroListActivity);
        app.tap("to_receive");
        assertEquals("请选择领取商品", App.lastToast());

        until(app, () -> ((androidx.recyclerview.widget.RecyclerView) app.find("zero_list")).getChildCount() > 1);
        app.pick("zero_list", 1);
        assertTrue(app.find("to_receive").isSelected());
        app.waitMs(600).tap("to_receive");
        assertTrue(app.top() instanceof ZeroAddressActivity);
        assertEquals("家用小台灯", ((android.widget.TextView) app.find("goods_title")).getText().toString());

        // each field is required, in order
        app.waitMs(600).tap("confirm");
        assertEquals("请填写姓名", App.lastToast());
        app.type("address_user_name", "王小明").waitMs(600).tap("confirm");
        assertEquals("请填写联系电话", App.lastToast());
        app.type("address_user_tel", "13800000009").waitMs(600).tap("confirm");
        assertEquals("请填写地址", App.lastToast());
        assertTrue(!addresses().contains("13800000009"));

        app.type("address_d_value", "幸福路8号").waitMs(600).tap("confirm");
        until(app, () -> !(app.top() instanceof ZeroAddressActivity) && !(app.top() instanceof ZeroListActivity));
        String saved = addresses();
        assertTrue(saved, saved.contains("13800000009") && saved.contains("幸福路8号") && saved.contains("\"productId\":4"));
    }
}
