/*
 * Binds a selected-image item layout that has only an image view and a delete area and no bound
 * variables. mapBindings gathers the root and both views into a three-slot array. The constructor
 * hands slots 1 and 2 to the superclass, keeps slot 0, and schedules one rebind. That rebind does
 * nothing beyond clearing the dirty mask.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ItemSelectedImgSortBindingImpl extends ItemSelectedImgSortBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The view with id rl_del goes to slot 2 and becomes deleteLayout in the superclass, and iv
     * goes to slot 1.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.ViewIds.iv, 1);
        viewsWithIds.put(ResourceIds.ViewIds.rl_del, 2);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemSelectedImgSortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are the root at index 0 plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private ItemSelectedImgSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomImageView) bindings[1]
            , (RelativeLayout) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root, so later
        // lookups on that view find the binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll runs after the fields are assigned, replacing the all-ones initial mask
        // with 1 and requesting the first rebind.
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
            // Any nonzero bit means a rebind is still owed. This stays true from construction or
            // invalidateAll until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set and the value is dropped, because the layout has
        // none.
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
            // Nothing is written to the views. The pass only resets the mask so hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
