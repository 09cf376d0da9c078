/*
 * Concrete binding for the scrolling product item: it locates the layout's views once at
 * construction and keeps a dirty-flag word that tracks whether a rebind is pending. The layout
 * declares no variables or observable fields, so setting variables, field changes and executing
 * bindings do no view work beyond clearing that flag.
 */
package com.soltalia.loginmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemScrollProductBindingImpl extends ItemScrollProductBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the image and title view ids to slots 1 and 2 of the array built by mapBindings;
        // slot 0 receives the root, which the constructor casts to the container layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.soltalia.loginmodule.LoginResources.LoginIds.productImageId, 1);
        sViewsWithIds.put(com.soltalia.loginmodule.LoginResources.LoginIds.titleTextId, 2);
    }

    public ItemScrollProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemScrollProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
