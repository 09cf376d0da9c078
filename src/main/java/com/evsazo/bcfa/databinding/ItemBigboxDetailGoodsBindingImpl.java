/*
 * Maps the CardView-rooted item_bigbox_detail_goods layout onto ItemBigboxDetailGoodsBinding.
 * mapBindings fills a four-slot array, and the private constructor casts each slot into the base
 * fields. A lock-guarded dirty flag records whether a pass is pending. Nothing is bound, so
 * executeBindings only clears that flag.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.jiguang.imui.R;

public class ItemBigboxDetailGoodsBindingImpl extends ItemBigboxDetailGoodsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root card, and the image, title and price take slots 1 to 3. Because the
        // unqualified R here is the imui library's class, the app's own iv_goods id has to be
        // written in full.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.evsazo.bcfa.R.id.iv_goods, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;

    public ItemBigboxDetailGoodsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 is the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBigboxDetailGoodsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is image, price, title, so the price is slot 3 and the title is slot 2 here,
        // the reverse of their slot numbers.
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[2]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root's tag after mapping, leaving setRootTag below to put this binding there.
        this.rootCard.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules the first pass, so hasPendingBindings is true until
        // that pass runs.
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
        // Accepts any variable id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work of a pass is to reset the flag under the same lock that invalidateAll
        // uses.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
