package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ItemChannelHeaderBindingImpl extends ItemChannelHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.header_image1, 1);
    sViewsWithIds.put(R.id.header_image2, 2);
    sViewsWithIds.put(R.id.header_image3, 3);
    sViewsWithIds.put(R.id.header_image4, 4);
    sViewsWithIds.put(R.id.header_image5, 5);
    sViewsWithIds.put(R.id.header_image6, 6);
    sViewsWithIds.put(R.id.header_image7, 7);
    sViewsWithIds.put(R.id.header_image8, 8);
    sViewsWithIds.put(R.id.header_image9, 9);
    sViewsWithIds.put(R.id.header_image10, 10);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemChannelHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private ItemChannelHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CustomImageView) bindings[1]
        , (CustomImageView) bindings[2]
        , (CustomImageView) bindings[3]
        , (CustomImageView) bindings[4]
        , (CustomImageView) bindings[5]
        , (CustomImageView) bindings[6]
        , (CustomImageView) bindings[7]
        , (CustomImageView) bindings[8]
        , (CustomImageView) bindings[9]
        , (CustomImageView) bindings[10]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
