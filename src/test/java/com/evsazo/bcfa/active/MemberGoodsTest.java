package com.evsazo.bcfa.active;

import static com.evsazo.bcfa.active.RushBuyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.shoppingcart.PayDetailDialogActivity;
import com.evsazo.lwblibrary.bean.product.MallGoodsBean;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.alibaba.android.arouter.launcher.ARouter;
import start.App;
import start.SignedIn;

/** The members-only goods from the home feed; a member goods detail offers the plans to one who is no member, and paying ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MemberGoodsTest extends SignedIn {

    @Test
    public void memberGoodsBoughtWithWeChatEndUnpaid() {
        App app = new App().route("/qmyx/main/activity");
        app.tap("dapai_view");
        until(app, () -> app.top() instanceof ActiveMemberActivity);
        ActiveMemberActivity page = (ActiveMemberActivity) app.top();
        LRecyclerViewAdapter list = (LRecyclerViewAdapter) ((androidx.recyclerview.widget.RecyclerView) app.find("recycleView")).getAdapter();
        until(app, () -> list.getInnerAdapter().getItemCount() > 0 && app.dump().contains("纯棉圆领T恤"));

        // a member goods card opens the member goods detail with its goods (lwblibrary ProductVView25)
        MallGoodsBean goods = (MallGoodsBean) ((com.evsazo.bcfa.adapter.mall.MallBTGoodsAdapter) list.getInnerAdapter()).getItems().get(0);
        ARouter.getInstance().build("/qmyx/activityMemberDetail/activity").withParcelable("mallBean", goods).navigation(page);
        app.settle();
        assertTrue(app.top() instanceof ActiveMemberDetailActivity);
        until(app, () -> ((TextView) app.find("default_price_value")).getText().length() > 0);
        assertTrue(app.dump().contains("纯棉圆领T恤"));
        assertTrue(app.find("no_open_vip_view").getVisibility() == View.VISIBLE);

        app.tap("no_open_vip_view");
        until(app, () -> ((TextView) app.find("price_text")).getText().length() > 0);
        app.tap("plan_one_layout").tap("confirm_layout");
        until(app, () -> "你没有安装微信".equals(App.lastToast()));
        // unpaid: still no member, still on the detail with its open-membership button
        assertTrue(app.top() instanceof ActiveMemberDetailActivity);
        assertFalse("2".equals(UserInfoCache.getMemberType(app.top())));
        assertTrue(app.find("no_open_vip_view").getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMemberBuysAtTheMemberPriceWithoutThePlans() {
        App app = new App();
        UserInfoCache.saveMemberType(RuntimeEnvironment.getApplication(), "2");
        MallGoodsBean goods = new MallGoodsBean();
        goods.setId(1);
        goods.setProductId(1);
        goods.setShelvesId("101");
        goods.setSubjectId(1);
        ARouter.getInstance().build("/qmyx/activityMemberDetail/activity").withParcelable("mallBean", goods)
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        until(app, () -> ((TextView) app.find("default_price_value")).getText().length() > 0);
        assertEquals(View.GONE, app.find("no_open_vip_view").getVisibility());

        app.tap("go_buy");
        until(app, () -> app.top() instanceof PayDetailDialogActivity);
        assertEquals("1", ((PayDetailDialogActivity) app.top()).isMemberPrice());
    }

    @Test
    public void aSavedAddressReloadsTheDetailWithoutRepeatingItsPictures() {
        App app = new App();
        MallGoodsBean goods = new MallGoodsBean();
        goods.setProductId(1);
        ARouter.getInstance().build("/qmyx/activityMemberDetail/activity").withParcelable("mallBean", goods)
                .navigation(RuntimeEnvironment.getApplication());
        app.settle();
        TextView price = (TextView) app.find("default_price_value");
        until(app, () -> price.getText().length() > 0);
        RecyclerView images = (RecyclerView) app.find("rv_detail_images");
        int pictures = images.getAdapter().getItemCount();
        assertTrue(pictures > 0);

        // the address page answers 2 once an address is saved: the page reloads its goods (their price is set again)
        price.setText("");
        ReflectionHelpers.callInstanceMethod(app.top(), "onActivityResult", ClassParameter.from(int.class, 1),
                ClassParameter.from(int.class, 2), ClassParameter.from(Intent.class, null));
        until(app, () -> price.getText().length() > 0);
        assertEquals(pictures, images.getAdapter().getItemCount());
    }
}
