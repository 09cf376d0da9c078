package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public class ActivityWithdrawalBindingImpl extends ActivityWithdrawalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(0, 
        new String[] {"include_layout_empty", "include_layout_loading"},
        new int[] {1, 2},
        new int[] {R.layout.include_layout_empty, R.layout.include_layout_loading});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cl_content, 3);
    sViewsWithIds.put(R.id.tv_record, 4);
    sViewsWithIds.put(R.id.tv_balance, 5);
    sViewsWithIds.put(R.id.et_cny, 6);
    sViewsWithIds.put(R.id.iv_clear, 7);
    sViewsWithIds.put(R.id.tv_all, 8);
    sViewsWithIds.put(R.id.tv_to_wechat, 9);
    sViewsWithIds.put(R.id.tv_to_bank, 10);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ActivityWithdrawalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ActivityWithdrawalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (ConstraintLayout) bindings[3]
        , (EditText) bindings[6]
        , (ImageView) bindings[7]
        , (IncludeLayoutEmptyBinding) bindings[1]
        , (IncludeLayoutLoadingBinding) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        );
    setContainedBinding(this.layoutEmpty);
    setContainedBinding(this.layoutLoading);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    layoutEmpty.invalidateAll();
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
    if (layoutEmpty.hasPendingBindings()) {
      return true;
    }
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
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    layoutEmpty.setLifecycleOwner(lifecycleOwner);
    layoutLoading.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutEmpty((IncludeLayoutEmptyBinding) object, fieldId);
      case 1 :
        return onChangeLayoutLoading((IncludeLayoutLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLayoutEmpty(IncludeLayoutEmptyBinding LayoutEmpty, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutLoading(IncludeLayoutLoadingBinding LayoutLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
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
    executeBindingsOn(layoutEmpty);
    executeBindingsOn(layoutLoading);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
