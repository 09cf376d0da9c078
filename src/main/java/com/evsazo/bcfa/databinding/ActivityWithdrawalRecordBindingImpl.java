/*
 * Connects the withdrawal record layout to its two included bindings and keeps them in step with
 * it. mapBindings fills four slots: the root at 0, the empty and loading includes at 1 and 2, and
 * the RecyclerView at 3. The dirty-flag word uses three bits: 0x1 and 0x2 for changes reported by
 * the loading and empty bindings, and 0x4 for a full invalidation. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on both included
 * bindings.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityWithdrawalRecordBindingImpl extends ActivityWithdrawalRecordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the four slots. setIncludes places the includes under slot 0, the root, pairing
        // each name with the slot and layout id at the same array position: empty goes to slot 1
        // and loading to slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_empty", "include_layout_loading"},
            new int[] {1, 2},
            new int[] {com.evsazo.bcfa.R.layout.include_layout_empty,
                com.evsazo.bcfa.R.layout.include_layout_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView is the only plain view with an id here, and it goes to slot 3.
        sViewsWithIds.put(cn.jiguang.imui.R.id.rv, 3);
    }
    /**
     * Starts at -1, with all bits set. The constructor's invalidateAll then sets it to 0x4, and
     * onFieldChange ORs in 0x1 or 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityWithdrawalRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityWithdrawalRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 covers the two included bindings.
        super(bindingComponent, root, 2
            , (com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding) bindings[1]
            , (com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // These calls read the fields stored by the super call, so they must come after it.
        setContainedBinding(this.layoutEmpty);
        setContainedBinding(this.layoutLoading);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is overwritten with 0x4, not ORed. Both includes are invalidated
                // before requestRebind, so the single pass that follows also flushes them.
                mDirtyFlags = 0x4L;
        }
        layoutEmpty.invalidateAll();
        layoutLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent still counts as pending if either include has pending work, even when its own
        // flags are 0.
        if (layoutEmpty.hasPendingBindings()) {
            return true;
        }
        if (layoutLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutEmpty.setLifecycleOwner(lifecycleOwner);
        layoutLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the loading binding and 1 is the empty binding, the reverse of their
        // slot order. A change reported for field 1 therefore sets bit 0x2.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingBinding((com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) object, fieldId);
            case 1 :
                return onChangeEmptyBinding((com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingBinding(com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding LoadingBinding, int fieldId) {
        // Only fieldId 0 marks the binding dirty; any other id is ignored and false is returned.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEmptyBinding(com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding EmptyBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears this binding's flags first, then runs the pending bindings of the empty include
        // and then the loading include.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutEmpty);
        executeBindingsOn(layoutLoading);
    }
}
