/*
 * Binds the view_danmu_item layout, whose views carry no bound variables. mapBindings collects the
 * root and three ids into four slots. The constructor passes slots 1 to 3 to the superclass as
 * background, image and text views, keeps slot 0 as the root, and requests one rebind. Each rebind
 * only clears the dirty mask.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ViewDanmuItemBindingImpl extends ViewDanmuItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The id bg is stored at slot 1 and becomes backgroundLayout, iv at 2 becomes imageView, and
     * tv at 3 becomes textView.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(ResourceIds.ViewIds.bg, 1);
        viewsWithIds.put(ResourceIds.ViewIds.iv, 2);
        viewsWithIds.put(ResourceIds.ViewIds.tv, 3);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public ViewDanmuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 4: index 0 for the root and indexes 1 to 3 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private ViewDanmuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (CustomImageView) bindings[2]
            , (TextView) bindings[3]
            );
        // Slot 0 is cast to RelativeLayout, so the layout's root element must be one.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Lowers the mask from all ones to 1 and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly one bit is enough to record that a rebind is owed. The lock
                // pairs with the reads in hasPendingBindings and the reset in executeBindings.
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
        // Ignores both arguments and returns true for every id, since there is nothing to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked (the local field count passed up
        // is 0).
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
