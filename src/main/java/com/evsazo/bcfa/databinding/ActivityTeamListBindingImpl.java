/*
 * Concrete binding for activity_team_list that collects the root LinearLayout and one
 * LRecyclerView into a two-slot array and hands the list to the parent constructor. With no
 * variables or observed fields, invalidateAll only sets one dirty bit and requests a rebind, and
 * executeBindings resets the bits without updating any view.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class ActivityTeamListBindingImpl extends ActivityTeamListBinding {

  /**
   * The layout includes nothing, so no include table is needed.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps one view id to slot 1, which the constructor casts to LRecyclerView.
    sViewsWithIds.put(2131364705, 1);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public ActivityTeamListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 holds the root and slot 1 the list, so two slots are requested.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivityTeamListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LRecyclerView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's tag is cleared after mapBindings has read the views.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x1 and schedules the first binding pass.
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
      // Stays true from construction until executeBindings has run once.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts every variable id without keeping the value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // A pass has nothing to update, so it only sets the flags back to zero.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
