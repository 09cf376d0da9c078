/*
 * Concrete binding for the wallet screen that fills a 22-slot array. Slots 1 and 2 are not plain
 * views but child bindings built from two included layouts, one for the empty state and one for
 * loading. sIncludes tells mapBindings to build those children under the root in slot 0, and
 * sViewsWithIds places the remaining views in slots 3 to 21. The parent exposes the children as
 * layoutEmpty and layoutLoading. This class passes invalidation, the lifecycle owner and binding
 * execution down to them, and counts their pending work as its own. In mDirtyFlags, bit 0x1 marks
 * a change in the empty child, 0x2 a change in the loading child and 0x4 a full invalidation.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.BR;
import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ActivityMyWalletBindingImpl extends ActivityMyWalletBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 4.
     */
    private  long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivityMyWalletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root in slot 0 and the highest table slot, 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    static {
        // Sized to the same 22 slots as the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Index 0 puts both includes directly under the root. The three arrays run in parallel:
        // tag include_layout_empty goes to slot 1 with its layout id, and include_layout_loading
        // goes to slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_empty", "include_layout_loading"},
            new int[] {1, 2},
            new int[] {R.layout.include_layout_empty, R.layout.include_layout_loading});
        // Ids come from both the app's R class and the imui library's R class. Slots 3 to 21 each
        // appear exactly once.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363085, 3);
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_title, 4);
        sViewsWithIds.put(cn.jiguang.imui.R.id.ll_content, 5);
        sViewsWithIds.put(R.id.ll_strip, 6);
        sViewsWithIds.put(R.id.rl_ava_amount, 7);
        sViewsWithIds.put(R.id.bg_ava_amount, 8);
        sViewsWithIds.put(R.id.ll_ava_amount, 9);
        sViewsWithIds.put(R.id.tv_ava_amount_title, 10);
        sViewsWithIds.put(R.id.tv_ava_amount, 11);
        sViewsWithIds.put(R.id.flag_ava_amount, 12);
        sViewsWithIds.put(R.id.rl_un_settlement_amount, 13);
        sViewsWithIds.put(R.id.bg_un_settlement_amount, 14);
        sViewsWithIds.put(R.id.ll_un_settlement_amount, 15);
        sViewsWithIds.put(R.id.tv_un_settlement_amount_title, 16);
        sViewsWithIds.put(R.id.tv_un_settlement_amount, 17);
        sViewsWithIds.put(R.id.flag_un_settlement_amount, 18);
        sViewsWithIds.put(cn.jiguang.imui.R.id.viewpager, 19);
        sViewsWithIds.put(R.id.rl_get_amount, 20);
        sViewsWithIds.put(R.id.tv_get_amount, 21);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with work still pending keeps the whole binding pending, even when this
        // binding's own flags are 0.
        if (layoutEmpty.hasPendingBindings()) {
            return true;
        }
        if (layoutLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops any child bits set earlier; executeBindings clears every bit in one
            // step regardless.
            mDirtyFlags = 4;
        }
        // Children are invalidated as well, so their own bindings run again in the next pass.
        layoutEmpty.invalidateAll();
        layoutLoading.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the two local fields allowed by the count of 2 given to the parent; any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onEmptyChanged((IncludeLayoutEmptyBinding) object, fieldId);
            case 1 :
                return onLoadingChanged((IncludeLayoutLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onEmptyChanged(IncludeLayoutEmptyBinding binding, int fieldId) {
        switch (fieldId) {
            // Only BR._all, meaning the whole object changed, sets the bit; any other property id
            // returns false and is ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLoadingChanged(IncludeLayoutLoadingBinding binding, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Same rule as onEmptyChanged, but for the loading child using bit 0x2.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included layouts receive the same owner, so they observe on the parent's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        layoutEmpty.setLifecycleOwner(lifecycleOwner);
        layoutLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the own bit and both child bits together, since this layout binds no
            // expressions of its own.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now, within this pass, rather than in a separate
        // frame.
        ViewDataBinding.executeBindingsOn(layoutEmpty);
        ViewDataBinding.executeBindingsOn(layoutLoading);
    }

    private ActivityMyWalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers the two children. The arguments follow the parent's parameter
        // order: the four plain Views read slots 8, 14, 12 and 18, and the child bindings read
        // slots 1 and 2, which mapBindings filled from sIncludes.
        super(bindingComponent, root, 2
            , (View) bindings[8]
            , (View) bindings[14]
            , (View) bindings[12]
            , (View) bindings[18]
            , (CustomImageView) bindings[3]
            , (IncludeLayoutEmptyBinding) bindings[1]
            , (IncludeLayoutLoadingBinding) bindings[2]
            , (LinearLayout) bindings[9]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[13]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (ViewPager) bindings[19]
            );
        // Links each child to this binding, so a rebind requested by a child goes through this
        // binding instead of scheduling one of its own.
        setContainedBinding(this.layoutEmpty);
        setContainedBinding(this.layoutLoading);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after the children are linked, because invalidateAll calls layoutEmpty and
        // layoutLoading.
        invalidateAll();
    }

}
