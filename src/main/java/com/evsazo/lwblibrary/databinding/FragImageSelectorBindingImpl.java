/*
 * Concrete binding for the image selector layout. The public constructor walks the inflated tree
 * once, collects the six views into an array and hands them to the parent's fields by index. The
 * layout declares no variables or observable fields, so the remaining methods only track whether
 * the one pending rebind has run. The constructor and invalidateAll set the flag, and
 * executeBindings clears it.
 */
package com.evsazo.lwblibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;

public class FragImageSelectorBindingImpl extends FragImageSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.ViewIds.recyclerView, 1);
        sViewsWithIds.put(ResourceIds.ViewIds.emptyText, 2);
        sViewsWithIds.put(ResourceIds.ViewIds.selectedLayout, 3);
        sViewsWithIds.put(ResourceIds.ViewIds.selectedRecyclerView, 4);
        sViewsWithIds.put(ResourceIds.ViewIds.nextText, 5);
    }

    public FragImageSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root plus the five mapped ids. A mapped id that is not found in the
        // tree leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragImageSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match the static map. For example, bindings[3] holds the view with id
        // selectedLayout and is cast to LinearLayout, so a wrong index here yields a
        // ClassCastException or the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Drops the layout tag mapBindings read from the root. setRootTag then records this
        // binding on the root so later lookups from the view find it.
        this.parentLayout.setTag(null);
        setRootTag(root);
        // Raises the flag and schedules the first pass. Until that pass runs, hasPendingBindings
        // reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, since no variable or field has a flag of its own.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
          // The layout has no variables, so nothing is stored, yet every id is reported as set.
          boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change never asks for a rebind.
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
