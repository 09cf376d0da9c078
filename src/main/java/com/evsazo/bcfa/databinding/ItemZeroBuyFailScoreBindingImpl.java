/*
 * Binds the zero-buy fail score item: the root LinearLayout sits in slot 0 and four child views in
 * slots 1 to 4, and the constructor passes the children to the parent type's fields. With no
 * variables or observed fields, the only state is a dirty flag that construction sets,
 * executeBindings clears and hasPendingBindings reads.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemZeroBuyFailScoreBindingImpl extends ItemZeroBuyFailScoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evsazo.bcfa.R.id.thumb_image, 1);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.content_layout, 2);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_price, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_change, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemZeroBuyFailScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemZeroBuyFailScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched to the parent's parameters by position. Slot 4 (tv_change) feeds
        // changeText and slot 3 (tv_price) feeds priceText.
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[4]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind is requested only after every field is assigned.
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
        boolean variableSet = true;
        // Stores nothing and returns true for every id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
