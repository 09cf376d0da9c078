/*
 * Declares the binding type for the item_bigbox_list_attach_goods layout, which exposes a single
 * rounded image view. The static inflate and bind overloads fill in DataBindingUtil's default
 * component when none is given. They converge on inflateInternal or bind with this layout's id,
 * and the runtime then builds the concrete subclass that calls the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;

public abstract class ItemBigboxListAttachGoodsBinding extends ViewDataBinding {
  /**
   * The only view this binding exposes. It is set once, by the constructor.
   */
  @NonNull
  public final CustomRoundImageView attachImage;

  /**
   * The local field count is passed straight to the ViewDataBinding base.
   */
  protected ItemBigboxListAttachGoodsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomRoundImageView attachImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachImage = attachImage;
  }

  @NonNull
  public static ItemBigboxListAttachGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBigboxListAttachGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBigboxListAttachGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Pass the target ViewGroup with attachToParent false to get its layout parameters without
    // adding the view yet.
    return ViewDataBinding.<ItemBigboxListAttachGoodsBinding>inflateInternal(inflater, R.layout.item_bigbox_list_attach_goods, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemBigboxListAttachGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBigboxListAttachGoodsBinding>inflateInternal(inflater, R.layout.item_bigbox_list_attach_goods, null, false, component);
  }

  /**
   * Only valid for a view inflated from item_bigbox_list_attach_goods, since the result is cast to
   * this type.
   */
  public static ItemBigboxListAttachGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBigboxListAttachGoodsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the runtime which binding to build for the view.
    return (ItemBigboxListAttachGoodsBinding)bind(component, view, R.layout.item_bigbox_list_attach_goods);
  }
}
