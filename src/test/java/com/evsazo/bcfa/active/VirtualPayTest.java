package com.evsazo.bcfa.active;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.bcfa.wxapi.VirtualPayDialogActivity;
import com.evsazo.lwblibrary.utils.shared.MySharedPrences;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.App;
import start.SignedIn;

/** A 9.9 buy by a user who is not new: the order's pay dialog, whose WeChat pay ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VirtualPayTest extends SignedIn {

    @Before
    public void wechatBindingAskedOnce() {
        MySharedPrences.putBoolean(RuntimeEnvironment.getApplication(), "key_auth_name", true);
    }

    @Test
    public void aNonNewUsersBuyOpensThePayDialogAndEndsUnpaid() {
        App app = new App().route("/qmyx/activity99/activity");
        RushBuyTest.until(app, () -> app.find("oldUserView").getVisibility() == View.VISIBLE);
        // the goods of the first tab, under the list's refresh header
        RushBuyTest.until(app, () -> {
            RecyclerView list = (RecyclerView) app.find("recyclerview");
            return list.getAdapter() != null && ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) app.find("recyclerview");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_v22).performClick();
        app.settle();
        assertTrue(app.dump(), app.top() instanceof Active99DetailActivity);

        assertTrue(RushBuyTest.buyButton(app).isEnabled());
        app.tap("buy_btn");
        RushBuyTest.until(app, () -> app.top() instanceof VirtualPayDialogActivity);
        // the order's total is the sale's 9.9, and the address is in
        RushBuyTest.until(app, () -> ((TextView) app.find("tv_price")).getText().toString().equals("9.9"));
        app.tap("submit_btn");
        RushBuyTest.until(app, () -> "你没有安装微信".equals(App.lastToast()));
        assertTrue(app.dump(), app.top() instanceof VirtualPayDialogActivity);
    }
}
