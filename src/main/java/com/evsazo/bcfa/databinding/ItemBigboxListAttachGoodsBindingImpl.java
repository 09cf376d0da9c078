/*
 * Connects the item_bigbox_list_attach_goods layout, a CardView holding one rounded image, to its
 * abstract binding. mapBindings places the root at slot 0 and the image at slot 1, and the private
 * constructor passes the image up. invalidateAll, hasPendingBindings and executeBindings share one
 * lock-guarded dirty flag. Because nothing is bound, a pass only clears that flag.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

public class ItemBigboxListAttachGoodsBindingImpl extends ItemBigboxListAttachGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Puts iv_goods at slot 1; slot 0 is reserved for the root card.
        sViewsWithIds.put(R.id.iv_goods, 1);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;

    public ItemBigboxListAttachGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 2 is the root plus one mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemBigboxListAttachGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomRoundImageView) bindings[1]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root tag now that mapping is done, so setRootTag can store this binding on
        // it.
        this.rootCard.setTag(null);
        setRootTag(root);
        // The first pass is requested here, so hasPendingBindings stays true until it runs.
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
        // Returns true for every id and keeps no value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag so hasPendingBindings reports false after the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
