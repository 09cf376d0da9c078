/*
 * Concrete binding for frag_new_video_list with three slots: the root, the included loading
 * layout's binding and the RecyclerView. It mirrors its nested binding on invalidate, pending
 * checks, lifecycle owner and execution. It watches that binding at local slot 0 and sets dirty
 * bit 0x1 when the whole nested binding changes. executeBindings only clears the flags and runs
 * the nested binding.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragNewVideoListBindingImpl extends FragNewVideoListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The include sits in the root view (slot 0) and its binding lands in slot 1, leaving slot
        // 2 for the RecyclerView, hence a size of 3.
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_loading"},
            new int[] {1},
            new int[] {com.evsazo.bcfa.R.layout.include_layout_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.jiguang.imui.R.id.recyclerview, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragNewVideoListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 here must equal the IncludedLayouts size and the highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragNewVideoListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for observing loadingLayout; the view arguments
        // follow the parent constructor's order.
        super(bindingComponent, root, 1
            , (com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Links the nested binding to this one before invalidateAll reaches into loadingLayout.
        setContainedBinding(this.loadingLayout);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh here, and 0x1 is left for a change reported by
                // loadingLayout.
                mDirtyFlags = 0x2L;
        }
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending for this one.
        if (loadingLayout.hasPendingBindings()) {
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
        // Gives the nested binding the same owner right after this binding takes it.
        loadingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; other ids report no change.
                return onChangeLoadingBinding((com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingBinding(com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding LoadingBinding, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    // The bit is set under the same lock that executeBindings holds while
                    // clearing, so the two updates cannot interleave.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the reset, so any bit set while the nested binding executes survives for the
        // next pass.
        executeBindingsOn(loadingLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
