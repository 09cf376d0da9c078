/*
 * Concrete binding for item_score_task: the constructor maps the root and four id-tagged views
 * into a five-slot array, passes four of them to the parent's typed fields and keeps the root
 * privately. No variables or observed fields exist, so each rebind scheduled by invalidateAll
 * reaches executeBindings, which only clears mDirtyFlags.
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

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ItemScoreTaskBindingImpl extends ItemScoreTaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Map values are array slots; slot 0 is left for the root, so ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_body, 3);
        sViewsWithIds.put(R.id.tv_link, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemScoreTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The arguments follow the parent's parameter order, not the slot order: iconImage comes from
     * slot 1, bodyText from 3, linkText from 4 and titleText from 2.
     */
    private ItemScoreTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings matched on, once the root has been found.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later lookup on that view returns this same
        // instance.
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
     * Begins with every bit set; invalidateAll sets it to 0x1, executeBindings sets it to 0, and
     * hasPendingBindings checks whether it is non-zero.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
