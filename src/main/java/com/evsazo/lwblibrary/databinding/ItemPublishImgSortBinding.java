/*
 * Typed access to the four views of the itemPublishImgSort layout: a CustomImageView, a
 * LinearLayout, a RelativeLayout and a TextView. Static factories either inflate the layout or
 * bind to one already inflated. Each overload fills in the default component from DataBindingUtil
 * when none is given and ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * ResourceIds.LayoutIds.itemPublishImgSort. The fields are final and come from whichever subclass
 * calls the constructor.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

@SuppressWarnings("this-escape")
public abstract class ItemPublishImgSortBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView imageView;

  @NonNull
  public final LinearLayout addLayout;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final TextView textView;

  /**
   * The short parameter names map to fields as iv to imageView, llAdd to addLayout, rlImg to
   * imageLayout and tv to textView. Which of these views is the root is decided by the subclass.
   */
  protected ItemPublishImgSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView iv, LinearLayout llAdd, RelativeLayout rlImg, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = iv;
    this.addLayout = llAdd;
    this.imageLayout = rlImg;
    this.textView = tv;
  }

  @NonNull
  public static ItemPublishImgSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPublishImgSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemPublishImgSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPublishImgSortBinding>inflateInternal(inflater, ResourceIds.LayoutIds.itemPublishImgSort, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemPublishImgSortBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a view group itself.
    return ViewDataBinding.<ItemPublishImgSortBinding>inflateInternal(inflater, ResourceIds.LayoutIds.itemPublishImgSort, null, false, component);
  }

  /**
   * Use this on a view already inflated from itemPublishImgSort to get its binding without
   * inflating again.
   */
  public static ItemPublishImgSortBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemPublishImgSortBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemPublishImgSortBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutIds.itemPublishImgSort);
  }
}
