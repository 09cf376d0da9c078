/*
 * Builds the concrete binding for the goods payment dialog layout. That layout declares no binding
 * variables, so the class only finds the layout's views once and hands them to the base class as
 * typed fields. A static table maps each view id to a slot in an array. The public constructor has
 * mapBindings fill a 92-slot array by walking the root view, and the private constructor casts
 * each slot to the widget type the base class expects. After construction the dirty-flag methods
 * only track whether a rebind is pending, because executeBindings has no expressions to evaluate
 * and just clears the flags.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsazo.bcfa.R;

/**
 * Supplies the constructor and the ViewDataBinding callbacks; the view fields themselves are
 * declared in ActivityDialogGoodsPayBinding.
 */
public class ActivityDialogGoodsPayBindingImpl extends ActivityDialogGoodsPayBinding {

    /**
     * Set to null below, so mapBindings creates no nested bindings for included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lookup from view id to slot index in the bindings array. Slot 0 is kept for the root view,
     * so the ids here take slots 1 through 91.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once when the class loads and shared by every instance, so each slot number must
        // stay in step with the bindings[] index used for that view in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id iv_goods_pay_tip lands in slot 1, and the private constructor
        // reads bindings[1] as an OriginalImageView. Renumbering this entry without changing that
        // cast would give the base class the wrong view or throw ClassCastException.
        sViewsWithIds.put(R.id.iv_goods_pay_tip, 1);
        sViewsWithIds.put(R.id.rl_goods_img, 2);
        // Keys written as plain integers go through the same lookup as the R.id ones; mapBindings
        // only compares the number with each view's id.
        sViewsWithIds.put(2131362832, 3);
        sViewsWithIds.put(2131362545, 4);
        sViewsWithIds.put(2131362546, 5);
        sViewsWithIds.put(2131362534, 6);
        sViewsWithIds.put(2131362530, 7);
        sViewsWithIds.put(2131365122, 8);
        // Ids taken from another R class are matched the same way, by the view id found during the
        // tree walk.
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_price, 9);
        sViewsWithIds.put(2131365151, 10);
        sViewsWithIds.put(2131362536, 11);
        sViewsWithIds.put(2131364345, 12);
        sViewsWithIds.put(R.id.tv_price_pay_tip, 13);
        sViewsWithIds.put(2131365117, 14);
        sViewsWithIds.put(2131366087, 15);
        sViewsWithIds.put(2131362533, 16);
        sViewsWithIds.put(cn.jiguang.imui.R.id.address_view, 17);
        sViewsWithIds.put(R.id.iv_addr_icon, 18);
        sViewsWithIds.put(R.id.iv_addr_arrow, 19);
        sViewsWithIds.put(2131363858, 20);
        sViewsWithIds.put(2131363889, 21);
        sViewsWithIds.put(2131363890, 22);
        sViewsWithIds.put(2131363891, 23);
        sViewsWithIds.put(2131363869, 24);
        sViewsWithIds.put(2131362550, 25);
        sViewsWithIds.put(R.id.reduction_view, 26);
        sViewsWithIds.put(2131363658, 27);
        sViewsWithIds.put(2131364261, 28);
        sViewsWithIds.put(2131362814, 29);
        sViewsWithIds.put(cn.jiguang.imui.R.id.add, 30);
        sViewsWithIds.put(2131363863, 31);
        sViewsWithIds.put(2131363341, 32);
        sViewsWithIds.put(2131362569, 33);
        sViewsWithIds.put(R.id.item_label, 34);
        sViewsWithIds.put(2131363044, 35);
        sViewsWithIds.put(2131362879, 36);
        sViewsWithIds.put(2131362880, 37);
        sViewsWithIds.put(2131362845, 38);
        sViewsWithIds.put(2131362846, 39);
        sViewsWithIds.put(R.id.goods_j_price, 40);
        sViewsWithIds.put(2131362843, 41);
        sViewsWithIds.put(2131362844, 42);
        sViewsWithIds.put(2131362847, 43);
        sViewsWithIds.put(2131362848, 44);
        sViewsWithIds.put(2131362861, 45);
        sViewsWithIds.put(2131362862, 46);
        sViewsWithIds.put(R.id.goods_phone_price, 47);
        sViewsWithIds.put(2131362838, 48);
        sViewsWithIds.put(2131362839, 49);
        sViewsWithIds.put(R.id.goods_freight_way, 50);
        sViewsWithIds.put(2131362748, 51);
        sViewsWithIds.put(2131362824, 52);
        sViewsWithIds.put(2131362745, 53);
        sViewsWithIds.put(2131362883, 54);
        sViewsWithIds.put(2131362747, 55);
        sViewsWithIds.put(2131362826, 56);
        sViewsWithIds.put(cn.jiguang.imui.R.id.line, 57);
        sViewsWithIds.put(R.id.rl_price_real2, 58);
        sViewsWithIds.put(R.id.tv_price_pay_tip2, 59);
        sViewsWithIds.put(2131365118, 60);
        sViewsWithIds.put(2131362746, 61);
        sViewsWithIds.put(2131365490, 62);
        sViewsWithIds.put(2131365491, 63);
        sViewsWithIds.put(cn.jiguang.imui.R.id.check_btn, 64);
        sViewsWithIds.put(2131363894, 65);
        sViewsWithIds.put(R.id.wx_logo, 66);
        sViewsWithIds.put(R.id.wx_name, 67);
        sViewsWithIds.put(R.id.wx_desc, 68);
        sViewsWithIds.put(2131363893, 69);
        sViewsWithIds.put(2131363898, 70);
        sViewsWithIds.put(R.id.zfb_logo, 71);
        sViewsWithIds.put(R.id.zfb_name, 72);
        sViewsWithIds.put(R.id.zfb_desc, 73);
        sViewsWithIds.put(cn.jiguang.imui.R.id.order_zfb_btn, 74);
        sViewsWithIds.put(2131363896, 75);
        sViewsWithIds.put(R.id.xs_logo, 76);
        sViewsWithIds.put(R.id.xs_name, 77);
        sViewsWithIds.put(R.id.xs_desc, 78);
        sViewsWithIds.put(cn.jiguang.imui.R.id.order_xs_btn, 79);
        sViewsWithIds.put(2131363878, 80);
        sViewsWithIds.put(2131365268, 81);
        sViewsWithIds.put(2131363877, 82);
        sViewsWithIds.put(2131363876, 83);
        sViewsWithIds.put(2131363772, 84);
        sViewsWithIds.put(2131363773, 85);
        sViewsWithIds.put(2131363500, 86);
        sViewsWithIds.put(2131366086, 87);
        sViewsWithIds.put(2131365217, 88);
        sViewsWithIds.put(2131366085, 89);
        sViewsWithIds.put(R.id.tv_zero_pay_btn_desc, 90);
        // Slot 91 is the highest index. The array size of 92 passed to mapBindings must stay one
        // more than it, or this slot would fall outside the array.
        sViewsWithIds.put(2131365216, 91);
    }

    /**
     * Entry point used once the layout is inflated. mapBindings walks the tree under root, places
     * the root in slot 0 and each view whose id is in sViewsWithIds in its slot, then passes the
     * filled array to the private constructor.
     */
    public ActivityDialogGoodsPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 92 is the slot count: one root slot plus the 91 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 92, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the slots to the base constructor, casting each to the declared widget type. The 0
     * after root is the count of observed local fields, which is why onFieldChange has nothing to
     * handle.
     */
    private ActivityDialogGoodsPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is fixed by the base constructor's parameter list, not by slot number.
        // The first view argument is bindings[30], and the root RelativeLayout from bindings[0]
        // comes well down the list, so reordering these casts would assign views to the wrong
        // fields.
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[30]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.suke.widget.SwitchButton) bindings[64]
            , (android.widget.TextView) bindings[7]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[33]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[53]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[61]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[55]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[50]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[3]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[41]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[42]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[43]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[45]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[46]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[19]
            , (com.evsazo.lwblibrary.widget.image.OriginalImageView) bindings[18]
            , (com.evsazo.lwblibrary.widget.image.OriginalImageView) bindings[1]
            , (android.view.View) bindings[57]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[86]
            , (android.widget.TextView) bindings[27]
            , (android.widget.RelativeLayout) bindings[84]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[85]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.EditText) bindings[31]
            , (android.widget.TextView) bindings[24]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[83]
            , (android.widget.TextView) bindings[82]
            , (android.widget.LinearLayout) bindings[80]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[69]
            , (android.widget.RelativeLayout) bindings[65]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[79]
            , (android.widget.RelativeLayout) bindings[75]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[74]
            , (android.widget.RelativeLayout) bindings[70]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[58]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[59]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[8]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[10]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[90]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[81]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[68]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[66]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[78]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[76]
            , (android.widget.TextView) bindings[77]
            , (android.widget.LinearLayout) bindings[89]
            , (android.widget.LinearLayout) bindings[87]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[73]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[71]
            , (android.widget.TextView) bindings[72]
            );
        // Clears the tag left on this view from layout mapping, once mapBindings has read it.
        this.relativeLayout8.setTag(null);
        // Records this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Runs last, after every field is assigned, so the rebind it schedules sees a fully built
        // object; mDirtyFlags drops from all bits set to just bit 0.
        invalidateAll();
    }

    /**
     * Marks the binding dirty and asks the framework to run executeBindings later, rather than
     * binding inside this call.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because there are no variables that would need bits of their
                // own.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; the rebind itself runs later, not within this call.
        requestRebind();
    }

    /**
     * Reports true from construction or any invalidateAll call until executeBindings next clears
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same monitor that invalidateAll and executeBindings use when
        // they write them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables, so this stores nothing and returns true for every variableId it
     * is given.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With zero local fields registered in the constructor, no observed change reaches this
     * method; returning false requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions to evaluate, so a rebind updates no views and only clears the pending flags;
     * hasPendingBindings then returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
