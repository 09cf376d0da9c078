/*
 * Binds a list-item view tree that has no bound variables or expressions. The public constructor
 * collects the views into an array of slots, passes slots 1 to 4 to the superclass as typed views,
 * keeps slot 0 as the root, and marks the binding dirty. Later rebind passes only clear the dirty
 * mask, because no view property is ever set here.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ItemPublishImgSortBindingImpl extends ItemPublishImgSortBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. For example, the view
     * with id iv lands in bindings[2] and is cast to CustomImageView below, while slot 0 always
     * holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.ViewIds.rl_img_sort, 1);
        viewsWithIds.put(ResourceIds.ViewIds.iv, 2);
        viewsWithIds.put(ResourceIds.ViewIds.tv, 3);
        viewsWithIds.put(ResourceIds.ViewIds.ll_img_sort, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemPublishImgSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 5 is the root slot plus the four ids mapped above, so indexes 0 to 4
        // are valid.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
    }
    private ItemPublishImgSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag so it no longer carries the layout marker, and setRootTag then
        // records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit is enough to record that one rebind pass is owed. It overwrites
                // any earlier mask, including the all-ones starting value.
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
        // Accepts any variable id and ignores the value, since this layout declares no variables.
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
            // The flags are cleared under the same lock that hasPendingBindings reads under, so it
            // reports false after this pass until invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
