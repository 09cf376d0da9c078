/*
 * Concrete binding for frag_me_video that maps its views into an 11-slot array and owns the nested
 * binding of the included loading layout. Invalidate, pending checks, lifecycle owner and execute
 * calls are each passed on to that nested binding as well, so the two stay in step. The only
 * observed field is the nested binding at local slot 0. When it reports a whole-binding change,
 * bit 0x1 of the dirty flags is set. executeBindings clears the flags and then runs the nested
 * binding's pending work.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragMeVideoBindingImpl extends FragMeVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // The include lives inside the view at slot 0, the root, and its binding is stored in slot
        // 1; the tag name and layout id tell mapBindings which layout to bind there.
        sIncludes.setIncludes(0, 
            new String[] {"include_layout_loading"},
            new int[] {1},
            new int[] {com.evsazo.bcfa.R.layout.include_layout_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        // Plain views take slots 2 to 10 after the root and the include, 11 slots in all, which
        // matches the count given to IncludedLayouts and mapBindings.
        sViewsWithIds.put(cn.jiguang.imui.R.id.rv, 2);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.layout_unlogin, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.unlogin_icon, 4);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.unlogin_text, 5);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.extra_text, 6);
        sViewsWithIds.put(cn.jiguang.imui.R.id.layout_empty, 7);
        sViewsWithIds.put(cn.jiguang.imui.R.id.error_icon, 8);
        sViewsWithIds.put(cn.jiguang.imui.R.id.error_text, 9);
        sViewsWithIds.put(cn.jiguang.imui.R.id.error_action, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragMeVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragMeVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: slot 0 observes layoutLoading so its changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Marks layoutLoading as contained in this binding before invalidateAll reaches into it.
        setContainedBinding(this.layoutLoading);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate flag; 0x1 is kept for changes in layoutLoading.
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated too, so a full refresh also covers the loading layout.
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
        // This binding counts as pending when only the nested binding has work, even if its own
        // flags are clear.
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
        // The included layout gets the same lifecycle owner as this binding, right after the
        // parent call stores it here.
        layoutLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; any other id falls through and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingBinding((com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells ViewDataBinding the change matters and a rebind follows; other field
     * ids return false and set no bit.
     */
    private boolean onChangeLoadingBinding(com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding LoadingBinding, int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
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
        // Flags are cleared first, then the nested binding executes its own pending bindings in
        // the same pass.
        executeBindingsOn(layoutLoading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
