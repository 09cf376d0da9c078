/*
 * Declares typed references to the three views of the item_bigbox_detail_goods layout: a goods
 * image, a price text and a bold title text. It also declares the static entry points that create
 * or attach such a binding. Every overload without a component fills in DataBindingUtil's default
 * component and forwards to the overload that takes one, and that overload hands the layout id to
 * the data binding runtime. The concrete subclass supplies the views through the protected
 * constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public abstract class ItemBigboxDetailGoodsBinding extends ViewDataBinding {
  /**
   * Set once, in the constructor, from the views the subclass mapped, and annotated as never null.
   */
  @NonNull
  public final CustomImageView goodsImage;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final MediumBoldTextView titleText;

  protected ItemBigboxDetailGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView goodsImage, TextView priceText, MediumBoldTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsImage = goodsImage;
    this.priceText = priceText;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemBigboxDetailGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBigboxDetailGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBigboxDetailGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id chooses the layout and, through the runtime, the binding class that is created
    // for it.
    return ViewDataBinding.<ItemBigboxDetailGoodsBinding>inflateInternal(inflater, R.layout.item_bigbox_detail_goods, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemBigboxDetailGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBigboxDetailGoodsBinding>inflateInternal(inflater, R.layout.item_bigbox_detail_goods, null, false, component);
  }

  /**
   * The view must have been inflated from item_bigbox_detail_goods, because the result is cast to
   * this type.
   */
  public static ItemBigboxDetailGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBigboxDetailGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binding for this layout id, and the cast assumes that lookup
    // matches this class.
    return (ItemBigboxDetailGoodsBinding)bind(component, view, R.layout.item_bigbox_detail_goods);
  }
}
