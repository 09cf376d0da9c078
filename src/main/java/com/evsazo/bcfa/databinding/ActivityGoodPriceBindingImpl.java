/*
 * Concrete binding for the good price layout, which has no binding variables. A static table gives
 * thirteen view ids slots 1 to 13, and mapBindings fills a 14-slot array with the root in slot 0.
 * The private constructor passes the slots to the base class as typed views and keeps the root
 * RelativeLayout itself. The dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evsazo.bcfa.R;

public class ActivityGoodPriceBindingImpl extends ActivityGoodPriceBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Shared by all instances. Example: iv_title_top_bg gets slot 1, and the constructor reads
        // bindings[1] as the CustomImageView for titleBgImage; top_good_price_indicator gets slot
        // 13 and becomes topIndicator.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_top_bg, 1);
        sViewsWithIds.put(R.id.price_appbar_layout, 2);
        sViewsWithIds.put(2131362144, 3);
        sViewsWithIds.put(2131363247, 4);
        sViewsWithIds.put(2131362030, 5);
        sViewsWithIds.put(2131362823, 6);
        sViewsWithIds.put(cn.jiguang.imui.R.id.viewpager, 7);
        sViewsWithIds.put(cn.jiguang.imui.R.id.title_view, 8);
        sViewsWithIds.put(2131363085, 9);
        sViewsWithIds.put(2131364447, 10);
        sViewsWithIds.put(2131364436, 11);
        sViewsWithIds.put(2131362937, 12);
        sViewsWithIds.put(R.id.top_good_price_indicator, 13);
    }
    /**
     * Root RelativeLayout from slot 0, which the base class has no field for.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityGoodPriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root slot plus the thirteen ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityGoodPriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order, not slot order: recyclerView comes
        // first as bindings[5], and viewPager comes last as bindings[7].
        super(bindingComponent, root, 0
            , (com.github.jdsjlzx.recyclerview.LRecyclerView) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[6]
            , (android.widget.ViewFlipper) bindings[12]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[9]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[13]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag left on the root from layout mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is assigned; it replaces the initial all-bits-set flags with
        // bit 0 and schedules a rebind.
        invalidateAll();
    }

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
        // No variables exist, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so no change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flags makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
