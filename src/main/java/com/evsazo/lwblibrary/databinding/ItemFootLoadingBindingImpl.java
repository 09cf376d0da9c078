/*
 * Concrete binding for the itemFootLoading layout. mapBindings walks the root once into a
 * three-slot array, with the container in slot 0, the progress bar in slot 1 and the text in slot
 * 2, and the parent stores them as fields. The layout declares no variables and observes no
 * fields, so binding work is limited to one flag. The constructor and invalidateAll raise it, and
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

public class ItemFootLoadingBindingImpl extends ItemFootLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 is the progress bar and slot 2 the text, while the container root fills slot 0.
        sViewsWithIds.put(ResourceIds.ViewIds.progressBar, 1);
        sViewsWithIds.put(ResourceIds.ViewIds.textView, 2);
    }

    public ItemFootLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFootLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order of container, pb and tv, which here matches slot
        // order 0, 1, 2.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first pass, and until executeBindings runs, hasPendingBindings reports
        // true.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
          // Reports success for any id, even though there is no variable to store.
          boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole binding pass, as the layout has no expressions to
        // evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
