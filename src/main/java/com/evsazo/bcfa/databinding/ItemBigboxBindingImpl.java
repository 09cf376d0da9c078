/*
 * Binds the views of a layout rooted in a LinearLayout with seventeen id-bearing child views, and
 * hands them to the ItemBigboxBinding base as typed fields. The public constructor has mapBindings
 * collect the views into an array, and the private constructor casts each slot and passes it on.
 * One dirty-flag word, guarded by the object lock, tracks whether a rebind is pending:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reads it. No variables or observable fields are bound, so a binding pass only resets the flag.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

public class ItemBigboxBindingImpl extends ItemBigboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // indices run from 1 to 17 with no gaps. Ids are taken from two R classes, so each one
        // must be qualified by the class that declares it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_main_goods, 1);
        sViewsWithIds.put(R.id.iv_main_goods_tag, 2);
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.iv_bigbox_sale_progress, 4);
        sViewsWithIds.put(R.id.iv_bigbox_sale_second_progress, 5);
        sViewsWithIds.put(R.id.tv_already_sold, 6);
        sViewsWithIds.put(R.id.iv_price, 7);
        sViewsWithIds.put(R.id.tv_current_price_title, 8);
        sViewsWithIds.put(R.id.ll_price, 9);
        sViewsWithIds.put(R.id.tv_cny, 10);
        sViewsWithIds.put(cn.jiguang.imui.R.id.tv_price, 11);
        sViewsWithIds.put(R.id.tv_get_now, 12);
        sViewsWithIds.put(R.id.iv_get_now, 13);
        sViewsWithIds.put(R.id.iv_bigbox_line, 14);
        sViewsWithIds.put(R.id.iv_bigbox_attach, 15);
        sViewsWithIds.put(R.id.tv_predict_title, 16);
        sViewsWithIds.put(R.id.rv_bigbox, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemBigboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 18 is the root slot plus the 17 mapped ids. Adding an id to the map means
        // raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemBigboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order, so each
        // cast must match the view at its slot. For example, slot 15 is iv_bigbox_attach and slot
        // 4 is iv_bigbox_sale_progress. The 0 is the local field count, because nothing observable
        // is tracked.
        super(bindingComponent, root, 0
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[15]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[14]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.evsazo.lwblibrary.widget.image.OriginalImageView) bindings[13]
            , (com.evsazo.lwblibrary.widget.image.CustomRoundImageView) bindings[1]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[2]
            , (com.evsazo.lwblibrary.widget.image.CustomImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (com.evsazo.lwblibrary.widget.textview.MediumBoldTextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so that it can be found from the view later.
        setRootTag(root);
        // Field initializers have already run at this point, so this call lowers the all-ones
        // starting flags to 1 and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the write from racing a concurrent executeBindings that clears the same
        // flags.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is still due. The value is nonzero from construction
            // or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any id and value, and nothing is stored.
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
            // Clearing the flags is the whole pass, because no expressions are bound to these
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
