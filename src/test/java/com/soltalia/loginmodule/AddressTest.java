package com.soltalia.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.lwblibrary.dialog.PickerDialogActivity;
import com.soltalia.loginmodule.address.AddAddressActivity;
import com.soltalia.loginmodule.address.MeAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.App;

/** The address list: add (region picked in three steps), edit, delete, and the form's required fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AddressTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private App app;

    @Before
    public void signInAsTheSeedUser() {
        app = new App();
        SignInTest.signInAsTheSeedUser();
    }

    private String listText() {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = (RecyclerView) app.find("recycler_view");
        collect(rv, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Taps a row of the picker's current level. */
    private void pickRegion(int row) {
        ViewPager pager = (ViewPager) app.find("picker_view_pager");
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView rv = page.getView().findViewById(context.getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row + 1); // LRecyclerView's refresh header is 0
        h.itemView.performClick();
        app.settle();
    }

    private void openTheNewAddressForm() {
        app.route("/memberCenter/meAddress/Activity");
        SignInTest.until(app, () -> listText().contains("张三"));
        app.tap("tv_add_address");
        assertTrue(app.top() instanceof AddAddressActivity);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        openTheNewAddressForm();
        app.type("add_address_name", "王五").type("add_address_phone", "13900000021").type("add_address_detail", "学院路1号");
        app.tap("add_address_region");
        SignInTest.until(app, () -> app.top() instanceof PickerDialogActivity && ((ViewPager) app.find("picker_view_pager")).getAdapter() != null);
        pickRegion(0);
        pickRegion(0);
        pickRegion(1);
        assertTrue(app.top() instanceof AddAddressActivity);
        assertEquals("浙江省 杭州市 滨江区", ((TextView) app.find("add_address_region")).getText().toString());
        app.tap("add_address_save");
        SignInTest.until(app, () -> app.top() instanceof MeAddressActivity && listText().contains("王五"));
        assertTrue(listText().contains("浙江省杭州市滨江区学院路1号"));

        // Edit shares the add button's guard against a second tap within 500 ms: a user's next tap comes later.
        app.waitMs(600);
        int row = rowOf("王五");
        ((RecyclerView) app.find("recycler_view")).findViewHolderForAdapterPosition(row).itemView
                .findViewById(context.getResources().getIdentifier("tv_address_edit", "id", context.getPackageName())).performClick();
        app.settle();
        assertTrue(app.top() instanceof AddAddressActivity);
        assertEquals("王五", ((TextView) app.find("add_address_name")).getText().toString());
        app.type("add_address_detail", "学院路2号").tap("add_address_save");
        SignInTest.until(app, () -> app.top() instanceof MeAddressActivity && listText().contains("学院路2号"));
        assertFalse(listText().contains("学院路1号"));

        row = rowOf("王五");
        ((RecyclerView) app.find("recycler_view")).findViewHolderForAdapterPosition(row).itemView
                .findViewById(context.getResources().getIdentifier("tv_address_delete", "id", context.getPackageName())).performClick();
        app.settle();
        app.tap("tv_confirm");
        SignInTest.until(app, () -> !listText().contains("王五"));
        assertTrue(listText().contains("张三"));
    }

    private int rowOf(String text) {
        RecyclerView rv = (RecyclerView) app.find("recycler_view");
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            StringBuilder sb = new StringBuilder();
            if (h != null) {
                collect(h.itemView, sb);
            }
            if (sb.toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void theFormAsksForEachRequiredField() {
        openTheNewAddressForm();
        app.tap("add_address_save");
        assertEquals("请填写姓名！", App.lastToast());
        app.type("add_address_name", "Wang").tap("add_address_save");
        assertEquals("姓名第一个字符必须中文", App.lastToast());
        app.type("add_address_name", "王五").type("add_address_phone", "1390000").tap("add_address_save");
        assertEquals("请填写正确的手机号码！", App.lastToast());
        app.type("add_address_phone", "13900000022").tap("add_address_save");
        assertEquals("请填写详细地址！", App.lastToast());
        app.type("add_address_detail", "学院路1号").tap("add_address_save");
        assertEquals("请选择地址！", App.lastToast());
        assertTrue(app.top() instanceof AddAddressActivity);
    }

    @Test
    public void theRegionIsChosenInThreeSteps() {
        openTheNewAddressForm();
        app.tap("add_address_region");
        SignInTest.until(app, () -> app.top() instanceof PickerDialogActivity && ((ViewPager) app.find("picker_view_pager")).getAdapter() != null);
        Activity picker = app.top();
        assertEquals(1, ((ViewPager) app.find("picker_view_pager")).getAdapter().getCount());
        pickRegion(1);
        ViewPager pager = (ViewPager) app.find("picker_view_pager");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("上海市", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("请选择市", pager.getAdapter().getPageTitle(1).toString());
        pickRegion(0);
        pager = (ViewPager) app.find("picker_view_pager");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("请选择区", pager.getAdapter().getPageTitle(2).toString());
        assertFalse(picker.isFinishing());
        pickRegion(2);
        assertTrue(picker.isFinishing());
        assertEquals("上海市 上海市 黄浦区", ((TextView) app.find("add_address_region")).getText().toString());
    }

    private View rowView(String listId, String text, String viewId) {
        RecyclerView rv = (RecyclerView) app.find(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(rv.getChildAt(i), sb);
            if (sb.toString().contains(text)) {
                return rv.getChildAt(i).findViewById(context.getResources().getIdentifier(viewId, "id", context.getPackageName()));
            }
        }
        throw new AssertionError("no row with " + text + " in " + listId);
    }

    @Test
    public void pickingAnAddressMakesItTheDefault() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/memberCenter/meAddressDialog/Activity").withString("addressId", "1").navigation(context);
        app.settle();
        SignInTest.until(app, () -> ((RecyclerView) app.find("address_recycler_view")).getChildCount() >= 2);
        Activity picker = app.top();
        ((View) rowView("address_recycler_view", "李四", "tv_address_name").getParent().getParent()).performClick();
        SignInTest.until(app, picker::isFinishing);
        app.route("/memberCenter/meAddress/Activity");
        SignInTest.until(app, () -> listText().contains("李四"));
        assertEquals(View.VISIBLE, rowView("recycler_view", "李四", "tv_address_default").getVisibility());
        assertEquals(View.GONE, rowView("recycler_view", "张三", "tv_address_default").getVisibility());
    }

    @Test
    public void realNameBuyersShowTheDefaultOneMasked() {
        app.route("/memberCenter/subscribeList/Activity");
        SignInTest.until(app, () -> {
            StringBuilder sb = new StringBuilder();
            collect(app.find("recyclerview"), sb);
            return sb.toString().contains("张三");
        });
        assertTrue(rowView("recyclerview", "张三", "select_icon").isSelected());
        assertEquals("3301******1234", ((TextView) rowView("recyclerview", "张三", "card_text")).getText().toString());
        StringBuilder sb = new StringBuilder();
        collect(app.find("recyclerview"), sb);
        assertFalse(sb.toString().contains("李四"));
    }

    @Test
    public void aRealNameBuyerCanBeDeleted() {
        app.route("/memberCenter/subscribeList/Activity");
        SignInTest.until(app, () -> {
            StringBuilder sb = new StringBuilder();
            collect(app.find("recyclerview"), sb);
            return sb.toString().contains("张三");
        });
        View delete = rowView("recyclerview", "张三", "delete_text");
        assertTrue("the delete button is shown", delete.isShown());
        delete.performClick();
        app.settle();
        app.tap("tv_confirm");
        SignInTest.until(app, () -> "删除成功".equals(App.lastToast()));
        assertTrue(app.find("add_button").isShown());
    }
}
