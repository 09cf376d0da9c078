/*
 * Concrete binding for item_my_wallet_tixian: the constructor collects the root and four id-tagged
 * views into an array, passes them to the parent's typed fields, then marks the binding dirty. The
 * layout declares no variables or observed fields, so the cycle of invalidateAll, requestRebind
 * and executeBindings only sets and clears mDirtyFlags without writing to any view.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.jiguang.imui.R;

public class ItemMyWalletTixianBindingImpl extends ItemMyWalletTixianBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root, which is why
        // five slots are requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_order, 2);
        sViewsWithIds.put(R.id.tv_time, 3);
        sViewsWithIds.put(R.id.tv_amount, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemMyWalletTixianBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers come from sViewsWithIds; for example, the tv_amount entry puts that view in
     * bindings[4], which becomes amountText. Changing a slot in the map without changing the index
     * here would place a view in the wrong field.
     */
    private ItemMyWalletTixianBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Runs after the fields are set, so the invalidateAll that follows schedules one pass that
        // only resets the flags.
        setRootTag(root);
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
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x1,
     * executeBindings resets it to 0, and hasPendingBindings is true only while it is non-zero.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
