/*
 * Concrete binding for item_rush_buy_fail_score: the constructor resolves the root and four
 * id-tagged views into an array, passes four of them to the parent's fields and keeps the root
 * privately. No variables or observed fields exist, so requestRebind leads to an executeBindings
 * that only clears mDirtyFlags.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public class ItemRushBuyFailScoreBindingImpl extends ItemRushBuyFailScoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two entries use raw numeric ids instead of R constants; mapBindings finds those views
        // only if the ids match the ones in the inflated layout.
        sViewsWithIds.put(2131363397, 1);
        sViewsWithIds.put(2131363136, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_change, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ItemRushBuyFailScoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[1] is the container and bindings[2] the rounded image, so the map lists the
     * container's id first; tv_change, in slot 4, becomes changeText.
     */
    private ItemRushBuyFailScoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomRoundImageView) bindings[2]
            , (LinearLayout) bindings[1]
            , (MediumBoldTextView) bindings[4]
            , (MediumBoldTextView) bindings[3]
            );
        // Slot 0 is the root LinearLayout, held here because no public field exposes it.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, leaving the tag free once the
        // lookup is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
     * All bits start set; invalidateAll narrows this to 0x1 and executeBindings clears it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
