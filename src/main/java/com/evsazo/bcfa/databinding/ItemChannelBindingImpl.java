/*
 * Maps the ConstraintLayout-rooted item_channel layout into ItemChannelBinding. The public
 * constructor has mapBindings collect nine views into an array. The private constructor casts each
 * slot and passes it to the base in that class's own parameter order. A lock-guarded dirty flag
 * tracks pending passes, and executeBindings only clears it, since no data is bound.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.jiguang.imui.R;

public class ItemChannelBindingImpl extends ItemChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the background, slot 2 the enter text, and then each card is followed by its
        // image, so card n sits at slot 2n+1 and image n at 2n+2. For n = 3 that gives slots 7 and
        // 8.
        sViewsWithIds = new SparseIntArray();
        // Unqualified R is the imui library's class here, while the app's own ids below are
        // written in full.
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_enter, 2);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.cv_goods_1, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.iv_goods_1, 4);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.cv_goods_2, 5);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.iv_goods_2, 6);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.cv_goods_3, 7);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.iv_goods_3, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 is the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cards come from slots 3, 5 and 7 and images from 4, 6 and 8, to match the base order of
        // cards, background, images, then text.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (com.evsazo.lwblibrary.widget.image.OriginalImageView) bindings[1]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[4]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[6]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the tag read during mapping, so setRootTag can store this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks for the first pass.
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
        // Any id is accepted and its value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings false once a pass finishes.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
