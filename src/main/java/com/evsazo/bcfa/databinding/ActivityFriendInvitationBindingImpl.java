/*
 * Concrete binding for the friend invitation layout, which has no binding variables. A static
 * table gives seven view ids slots 1 to 7, and mapBindings fills an 8-slot array with the root in
 * slot 0. The private constructor passes the slots to the base class as typed views and keeps the
 * root itself. The dirty flag only records whether a rebind is pending, and executeBindings simply
 * clears it.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.jiguang.imui.R;

public class ActivityFriendInvitationBindingImpl extends ActivityFriendInvitationBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Shared by all instances. Example: title_view gets slot 3, and the constructor reads
        // bindings[3] as the titleView RelativeLayout; iv_rule gets slot 7, which becomes
        // ruleText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131365392, 1);
        sViewsWithIds.put(2131364248, 2);
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(2131363085, 4);
        sViewsWithIds.put(2131364887, 5);
        sViewsWithIds.put(2131362176, 6);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.iv_rule, 7);
    }
    /**
     * Root RelativeLayout from slot 0, kept here because the base class has no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityFriendInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the root slot plus the seven ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityFriendInvitationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base constructor's parameter order: textView is bindings[6], and
        // backImage comes last as bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (com.github.jdsjlzx.recyclerview.LRecyclerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag left on the root from layout mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are set; it replaces the all-bits-set initial flags with bit 0 and
        // schedules a rebind.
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
        // No variables exist, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so no rebind is ever requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Has nothing to bind; clearing the flags makes hasPendingBindings report false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
