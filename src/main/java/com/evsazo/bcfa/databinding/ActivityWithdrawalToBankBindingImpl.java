/*
 * Binds the withdrawal-to-bank screen layout. The static table gives each view id an array slot,
 * mapBindings fills a 12-slot array from the root view, and the private constructor hands those
 * views to the parent. The layout has no variables or observed fields, so the dirty flag only
 * records whether a rebind is pending, and executeBindings just clears it.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityWithdrawalToBankBindingImpl extends ActivityWithdrawalToBankBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers start at 1 because slot 0 holds the root layout; the highest slot, 11, is
        // why mapBindings is asked for 12 entries.
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_amount_title, 1);
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_amount, 2);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.ll_set_info, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_auth_tip1, 4);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_account_name, 5);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.et_account_name, 6);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_account_number, 7);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.et_account_number, 8);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_account_belong, 9);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.et_account_belong, 10);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_withdraw_record, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityWithdrawalToBankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views indexed by these slots;
        // sIncludes is null because the layout includes no other binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityWithdrawalToBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order, so slot 10
        // comes first; changing a slot in the static table without changing the index here would
        // hand the wrong view to a field.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind so executeBindings runs for the first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending in hasPendingBindings; 0x1 is the bit
                // invalidateAll uses.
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
            // With no expressions to evaluate, resetting the flag is all the work, so
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
