/*
 * Concrete binding for item_scroll_banner: the constructor maps the root and two id-tagged views
 * into a three-slot array and passes all three to the parent's fields, with the root doubling as
 * rootLayout. No variables or observed fields exist, so the rebind that invalidateAll schedules
 * only clears mDirtyFlags.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public class ItemScrollBannerBindingImpl extends ItemScrollBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only two ids are mapped, to slots 1 and 2; slot 0 is reserved for the root, which is why
        // mapBindings asks for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(cn.jiguang.imui.R.id.price, 2);
    }

    public ItemScrollBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Unlike the other item bindings, there is no private root field here because bindings[0] is
     * handed to the parent as rootLayout.
     */
    private ItemScrollBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomImageView) bindings[1]
            , (LinearLayout) bindings[0]
            , (MediumBoldTextView) bindings[2]
            );
        // Clears the root's lookup tag through rootLayout, since that field holds the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 with a rebind scheduled, so hasPendingBindings returns true
        // until executeBindings clears it.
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
    /**
     * Every bit starts set; invalidateAll narrows it to 0x1 and executeBindings resets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
