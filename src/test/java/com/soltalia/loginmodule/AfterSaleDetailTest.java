package com.soltalia.loginmodule;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.soltalia.loginmodule.order.after.AfterSaleDetailActivity;
import com.soltalia.loginmodule.order.after.SaleLogisticsDetailActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.App;
import start.SignedIn;

/** A row of the after-sale list opens its detail, which shows the server's after-sale order. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleDetailTest extends SignedIn {

    private static void until(App app, BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.waitMs(100);
        }
        assertTrue(app.dump(), done.getAsBoolean());
    }

    private static String text(App app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void listRowOpensItsDetail() {
        App app = new App().route("/memberCenter/saleOrder/Activity");
        until(app, () -> app.dump().contains("S2024001"));
        app.pick("sale_order_recycler_view", 0);
        until(app, () -> app.top() instanceof AfterSaleDetailActivity);
        until(app, () -> "S2024001".equals(text(app, "tv_service_no")));
        assertTrue(app.dump(), "有机五常大米5kg".equals(text(app, "tv_product_name")));
        assertTrue(app.dump(), "等待审核".equals(text(app, "tv_status_title")));
        assertTrue(app.dump(), "退款".equals(text(app, "tv_after_type")));
    }

    @Test
    public void returnLogisticsRowOpensTheProgress() {
        App app = new App().route("/memberCenter/saleDetail/Activity?serviceNo=S2024002");
        until(app, () -> app.dump().contains("退货快件已签收"));
        app.tap("rl_return_logistics");
        until(app, () -> app.top() instanceof SaleLogisticsDetailActivity);
        until(app, () -> app.dump().contains("退款完成"));
        String dump = app.dump();
        assertTrue(dump, dump.indexOf("提交申请") < dump.indexOf("商家同意") && dump.contains("退款已原路返回"));
    }
}
