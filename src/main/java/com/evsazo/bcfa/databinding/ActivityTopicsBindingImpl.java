/*
 * Concrete binding for activity_topics that maps a seven-slot array and wires two included layouts
 * as child bindings. Slot 0 is the root ConstraintLayout, slots 1 and 2 are the empty and loading
 * includes, and slots 3 to 6 are views found by id. Dirty flags combine its own state with change
 * reports from the two children. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass through to both children so they stay in step with this binding.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public class ActivityTopicsBindingImpl extends ActivityTopicsBinding {

  /**
   * Non-null here, unlike the id-only bindings, because two layouts are included.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots in total: the root at 0, the two includes at 1 and 2, and the four id-mapped
    // views at 3 to 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // Registers the includes under root slot 0: include_layout_empty fills slot 1 and
    // include_layout_loading slot 2, each inflated as its own binding.
    sIncludes.setIncludes(0, 
        new String[] {"include_layout_empty", "include_layout_loading"},
        new int[] {1, 2},
        new int[] {R.layout.include_layout_empty, R.layout.include_layout_loading});
    sViewsWithIds = new SparseIntArray();
    // ll_content and rv come from the cn.jiguang.imui R class while tv_record comes from
    // com.evsazo.bcfa.R; each slot is whatever view carries that id.
    sViewsWithIds.put(cn.jiguang.imui.R.id.ll_content, 3);
    sViewsWithIds.put(cn.jiguang.imui.R.id.rv, 4);
    sViewsWithIds.put(R.id.tv_record, 5);
    // Maps the last id to slot 6, which the constructor passes as the first TextView argument.
    sViewsWithIds.put(2131365011, 6);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ActivityTopicsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Must match the seven slots declared in the include table, or slot indexes 5 and 6 would fall
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityTopicsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields are declared, one per child binding, matching onFieldChange ids 0 and 1.
    // The TextViews are passed as slot 6 then slot 5 to fit the parent's tvExtra, tvRecord
    // parameter order.
    super(bindingComponent, root, 2
        , (IncludeLayoutEmptyBinding) bindings[1]
        , (IncludeLayoutLoadingBinding) bindings[2]
        , (LinearLayoutCompat) bindings[3]
        , (RecyclerView) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    // Registers both includes as contained bindings so their change reports reach this binding's
    // onFieldChange.
    setContainedBinding(this.emptyLayout);
    setContainedBinding(this.loadingLayout);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Lowers the all-ones initial flags to 0x4, which marks only this binding, and schedules the
    // first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is this binding's own flag; bits 0x1 and 0x2 are left for changes reported by
        // the children.
        mDirtyFlags = 0x4L;
    }
    // Invalidating the children too makes a full refresh redraw the included layouts, not just
    // this one.
    emptyLayout.invalidateAll();
    loadingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Checked before asking the children so a local change answers without querying them.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending change in either child also counts, since executeBindings runs both.
    if (emptyLayout.hasPendingBindings()) {
      return true;
    }
    if (loadingLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id without storing it; this layout binds no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Passes the same owner to both children so lifecycle-aware data in the includes follows this
    // binding's owner.
    super.setLifecycleOwner(lifecycleOwner);
    emptyLayout.setLifecycleOwner(lifecycleOwner);
    loadingLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the loading include and field 1 the empty include, matching the flag
    // mapping below; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onLoadingChanged((IncludeLayoutLoadingBinding) object, fieldId);
      case 1 :
        return onEmptyChanged((IncludeLayoutEmptyBinding) object, fieldId);
    }
    return false;
  }
  /**
   * A field id of 0 from the loading include (every property) ORs in 0x1 and reports the change as
   * handled. With flags at 0 this gives 0x1, so hasPendingBindings turns true until the next pass.
   */
  private boolean onLoadingChanged(IncludeLayoutLoadingBinding LoadingLayout, int fieldId) {
    switch (fieldId) {
      // BR._all
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same as the loading handler but sets bit 0x2; from flags 0x1 the result is 0x3.
   */
  private boolean onEmptyChanged(IncludeLayoutEmptyBinding EmptyLayout, int fieldId) {
    switch (fieldId) {
      // BR._all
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
    synchronized(this) {
      // Clears all three bits first; this binding has no expressions of its own, so its only work
      // is on the children.
      mDirtyFlags = 0;
    }
    // Runs any pending bindings of the empty include and then the loading include, in that order.
    executeBindingsOn(emptyLayout);
    executeBindingsOn(loadingLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): loadingLayout
      flag 1 (0x2L): emptyLayout
      flag 2 (0x4L): null
    flag mapping end*/
}
