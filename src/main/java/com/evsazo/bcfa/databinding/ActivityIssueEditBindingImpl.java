/*
 * Concrete binding for activity_issue_edit that walks the inflated view tree once and collects 36
 * views into an array. Slot 0 holds the root, and slots 1 to 35 come from the id table
 * sViewsWithIds. The private constructor then hands those slots to the abstract parent in the
 * order of its parameters. The layout declares no variables and observes nothing, so all
 * bookkeeping is a single dirty bit. invalidateAll sets the bit, executeBindings clears it, and
 * hasPendingBindings reports it, each under synchronized(this).
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.textview.CustomTextView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public class ActivityIssueEditBindingImpl extends ActivityIssueEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 1.
     */
    private  long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityIssueEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the array length: the root in slot 0 plus the highest slot, 35, used in the id
        // table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    static {
        // Null because the layout has no included sub-layouts.
        sIncludes = null;
        // Each entry maps a view id to the array slot that mapBindings fills with the matching
        // view. These slot numbers must agree with the indexes the private constructor reads; for
        // example, slot 1 becomes backBtn, and slots 34 and 35 become the two BottomSheetLayout
        // fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_btn, 1);
        sViewsWithIds.put(2131364377, 2);
        sViewsWithIds.put(2131364972, 3);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.rl_pub_top, 4);
        sViewsWithIds.put(2131362661, 5);
        sViewsWithIds.put(2131362657, 6);
        sViewsWithIds.put(2131362439, 7);
        sViewsWithIds.put(2131362215, 8);
        sViewsWithIds.put(2131363127, 9);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.photo_flag, 10);
        sViewsWithIds.put(2131365488, 11);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.vlog_label, 12);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.ll_vlog_hint, 13);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.vlog_hint_txt, 14);
        sViewsWithIds.put(2131365485, 15);
        sViewsWithIds.put(R.id.product_view, 16);
        sViewsWithIds.put(2131364091, 17);
        sViewsWithIds.put(2131362969, 18);
        sViewsWithIds.put(2131362966, 19);
        sViewsWithIds.put(2131362964, 20);
        sViewsWithIds.put(2131362967, 21);
        sViewsWithIds.put(2131362968, 22);
        sViewsWithIds.put(2131362963, 23);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.line_product_title, 24);
        sViewsWithIds.put(2131364113, 25);
        sViewsWithIds.put(2131364100, 26);
        sViewsWithIds.put(2131364093, 27);
        sViewsWithIds.put(com.evsazo.bcfa.R.id.product_price_view, 28);
        sViewsWithIds.put(R.id.price, 29);
        sViewsWithIds.put(2131364053, 30);
        sViewsWithIds.put(2131365128, 31);
        sViewsWithIds.put(2131364322, 32);
        sViewsWithIds.put(2131365016, 33);
        sViewsWithIds.put(2131362121, 34);
        sViewsWithIds.put(2131362123, 35);
    }



    @Override
    public boolean hasPendingBindings() {
        // The flag is read and written under the same lock in every method here, so a check never
        // sees a half-finished update.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 1 is the only bit this binding uses.
            mDirtyFlags = 1;
        }
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    private ActivityIssueEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Arguments follow the parent's parameter
        // order, not slot order, so topBar reads slot 8 while cardView reads slot 7.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (BottomSheetLayout) bindings[34]
            , (BottomSheetLayout) bindings[35]
            , (RelativeLayout) bindings[8]
            , (CardView) bindings[7]
            , (EditText) bindings[6]
            , (EditText) bindings[5]
            , (RelativeLayout) bindings[23]
            , (TextView) bindings[20]
            , (CustomTextView) bindings[19]
            , (TextView) bindings[21]
            , (CustomRoundImageView) bindings[22]
            , (RelativeLayout) bindings[18]
            , (CustomImageView) bindings[9]
            , (View) bindings[24]
            , (LinearLayout) bindings[13]
            , (CustomImageView) bindings[10]
            , (MediumBoldTextView) bindings[29]
            , (MediumBoldTextView) bindings[30]
            , (TextView) bindings[17]
            , (TextView) bindings[27]
            , (LinearLayout) bindings[28]
            , (CustomRoundImageView) bindings[26]
            , (TextView) bindings[25]
            , (RelativeLayout) bindings[16]
            , (LinearLayoutCompat) bindings[32]
            , (RelativeLayout) bindings[4]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[33]
            , (TextView) bindings[31]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (RelativeLayout) bindings[11]
            );
        // Slot 0 is always the root found by mapBindings.
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag the layout put on the root, and setRootTag then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first pass is scheduled once all fields are set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No value is stored; any variableId is reported as set.
        boolean variableSet = true;
            return variableSet;
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the dirty bit, because no view takes a value from an expression.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Any change report is ignored, so nothing outside invalidateAll marks this binding dirty.
        return false;
    }
}
