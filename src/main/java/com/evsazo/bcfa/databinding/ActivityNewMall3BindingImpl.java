/*
 * Backs the activity_new_mall3 binding with a concrete class that locates the root RelativeLayout
 * and the fragment container in a two-slot array. The layout binds no variables and observes no
 * fields, so its dirty-flag cycle is short. The constructor marks everything dirty and requests a
 * rebind, and executeBindings only clears the flag.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.evsazo.bcfa.R;

public class ActivityNewMall3BindingImpl extends ActivityNewMall3Binding {

  /**
   * No included layouts, so mapBindings receives null for the include table.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Puts the fragment container in slot 1; slot 0 is reserved for the root view.
    sViewsWithIds.put(R.id.fragment_container, 1);
  }
  // views
  @NonNull
  private final RelativeLayout rootLayout;

  public ActivityNewMall3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots, 0 for the root and 1 for the container; a smaller count would leave no room for
    // the container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ActivityNewMall3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FragmentContainerView) bindings[1]
        );
    // Clears the root's tag once its view has been collected into the bindings array.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Flags start as all ones; this lowers them to the single 0x1 bit and schedules the first
    // pass.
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
      // Any set bit, including the initial all-ones value, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
