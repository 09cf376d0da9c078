/*
 * Concrete binding for the topic-creation layout that collects eight views, the root
 * LinearLayoutCompat plus seven id-bearing children, and passes seven of them to the parent
 * constructor. Two EditTexts, an image view, a content container, a clickable row and two
 * TextViews are mapped by id into slots 1 to 7. No variables or observed fields exist, so the
 * dirty-flag cycle only moves between the all-ones start, 0x1 after invalidateAll and zero after
 * executeBindings.
 */
package com.evsazo.bcfa.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.jiguang.imui.R;

import com.evsazo.lwblibrary.widget.image.CustomImageView;

public class ActivityTopicCreateBindingImpl extends ActivityTopicCreateBinding {

  /**
   * Nothing is included, so the include table passed to mapBindings is null.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Takes the ll_content id from the cn.jiguang.imui R class while the others come from
    // com.evsazo.bcfa.R; each slot is whatever view carries that id in the layout.
    sViewsWithIds.put(R.id.ll_content, 1);
    sViewsWithIds.put(com.evsazo.bcfa.R.id.et_name, 2);
    sViewsWithIds.put(com.evsazo.bcfa.R.id.et_desc, 3);
    sViewsWithIds.put(com.evsazo.bcfa.R.id.rl_choose, 4);
    sViewsWithIds.put(com.evsazo.bcfa.R.id.iv, 5);
    sViewsWithIds.put(com.evsazo.bcfa.R.id.tv_img, 6);
    // Maps the last child id to slot 7, which the constructor casts to TextView.
    sViewsWithIds.put(2131365169, 7);
  }
  // views
  @NonNull
  private final LinearLayoutCompat rootLayout;

  public ActivityTopicCreateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots, the root at 0 and the seven mapped ids at 1 to 7; mapBindings fills the array
    // that the private constructor reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivityTopicCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order rather than slot order, so slot 3
    // (et_desc) goes first, then slot 2 (et_name), slot 5 (iv), slot 1 (ll_content), slot 4
    // (rl_choose), 6 and 7; reordering the ids above means updating these indexes too.
    super(bindingComponent, root, 0
        , (EditText) bindings[3]
        , (EditText) bindings[2]
        , (CustomImageView) bindings[5]
        , (LinearLayoutCompat) bindings[1]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        );
    this.rootLayout = (LinearLayoutCompat) bindings[0];
    // Clears the root's tag once its views have been collected.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flags to 0x1 and requests the first pass.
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
      // True from construction until the first executeBindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing, since the layout declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No expressions exist, so a pass only clears the flags.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
