/*
 * Builds the withdrawal cash binding from an inflated view tree and keeps its data binding
 * bookkeeping. A static table maps 54 view ids to slots in a 55-entry array. mapBindings fills
 * that array by walking the tree from the root, which occupies slot 0 as a RelativeLayout. The
 * private constructor then casts each slot and hands it to the abstract parent in a fixed order. A
 * single dirty-flag word tracks whether a rebind is pending. The constructor sets it through
 * invalidateAll, and executeBindings clears it without touching any view, since there are no
 * variables or observable fields.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.imui.R;

public class ActivityWithdrawalCashBindingImpl extends ActivityWithdrawalCashBinding {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.btn maps to slot 10,
     * and the constructor passes bindings[10] as its first argument, which becomes the field btn.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending. It starts at -1, with all bits set, and the constructor's
     * invalidateAll narrows it to the single bit 0x1. Every read and write is done under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * The root view, slot 0. It is kept only here and is not exposed by the parent class.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must stay in step with the indexes the private constructor reads. A
        // view whose id matches no key is not placed in any slot.
        sViewsWithIds.put(2131365392, 1);
        // R.id here is the imported R class, not the app's own R, which the other entries spell
        // out in full.
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.rl_wallet_top_item, 4);
        sViewsWithIds.put(2131363266, 5);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.details_btn, 6);
        sViewsWithIds.put(R.id.price_view, 7);
        sViewsWithIds.put(2131365191, 8);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_cnyt_daitixian, 9);
        sViewsWithIds.put(R.id.btn, 10);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_view, 11);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_title, 12);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_history, 13);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_history_icon, 14);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_view1, 15);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item1, 16);
        sViewsWithIds.put(2131365518, 17);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item1_tv2, 18);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item1_flag, 19);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item2, 20);
        sViewsWithIds.put(2131365522, 21);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item2_tv2, 22);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item2_flag, 23);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item3, 24);
        sViewsWithIds.put(2131365526, 25);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item3_tv2, 26);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item3_flag, 27);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item4, 28);
        sViewsWithIds.put(2131365530, 29);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item4_tv2, 30);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item4_flag, 31);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_view2, 32);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item5, 33);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item5_tv, 34);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item5_flag, 35);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_money_item6, 36);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_style_title, 37);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_style_des, 38);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_style_des_icon, 39);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_style_view, 40);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_wx_view, 41);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_wx_icon, 42);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_wx_flag, 43);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_bank_view, 44);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_bank_icon, 45);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.withdrawal_bank_flag, 46);
        sViewsWithIds.put(2131365144, 47);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_get_amount, 48);
        sViewsWithIds.put(2131365393, 49);
        sViewsWithIds.put(2131363085, 50);
        sViewsWithIds.put(R.id.tv_title, 51);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.flat_newer, 52);
        sViewsWithIds.put(2131362728, 53);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.flat_close, 54);
    }

    /**
     * 55 slots: the 54 mapped views plus the root at slot 0.
     */
    public ActivityWithdrawalCashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 0 as the local field count, then each slot cast to its field type. For example,
     * headerIcon receives bindings[1] and tvGetAmount receives bindings[48].
     */
    private ActivityWithdrawalCashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[54]
            , (android.widget.FrameLayout) bindings[52]
            , (android.widget.TextView) bindings[53]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[50]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceNestedScrollView) bindings[2]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[9]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[8]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[49]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[46]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[45]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.TextView) bindings[13]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[19]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[23]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.RelativeLayout) bindings[24]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[27]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[28]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[31]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[33]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[38]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.LinearLayout) bindings[40]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[43]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[42]
            , (android.widget.RelativeLayout) bindings[41]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag once mapping is finished.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later bind or lookup on that view finds it.
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    /**
     * Sets the flags to 0x1 under the lock, then requests a rebind. The flags are overwritten
     * rather than ORed because a full invalidation supersedes any partial state.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
