/*
 * Concrete binding for the empty-state layout. Construction walks the root once with mapBindings
 * and fills a four-slot array: slot 0 is the root and slots 1 to 3 come from the id map. It then
 * passes the views to the parent constructor in that constructor's parameter order. The layout has
 * no variables or observed fields, so its lifecycle is one flag, set by the constructor or
 * invalidateAll and cleared by executeBindings.
 */
package com.evsazo.lwblibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;

public class IncludeLayoutEmptyBindingImpl extends IncludeLayoutEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is reserved for the root, so the three mapped views take slots 1, 2 and 3.
        sViewsWithIds.put(ResourceIds.ViewIds.errorIcon, 1);
        sViewsWithIds.put(ResourceIds.ViewIds.errorText, 2);
        sViewsWithIds.put(ResourceIds.ViewIds.errorAction, 3);
    }

    public IncludeLayoutEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IncludeLayoutEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's parameters, not slot order. The action text is slot
        // 3, the image view slot 1, the message slot 2, and the root LinearLayoutCompat slot 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            );
        // Clears the root's layout tag once mapping is done, then records this binding on the root
        // in its place.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings to a later frame rather than running it on this
        // call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use when
        // writing it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
          // Accepts any id without storing anything, because the layout has no variables to hold.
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
