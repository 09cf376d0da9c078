/*
 * Declares the binding for the item_channel layout: a background image, an enter text, and three
 * cards that each hold a goods image. The numbered fields pair up, so card 1 wraps image 1 and so
 * on. Static inflate and bind overloads use DataBindingUtil's default component when none is given
 * and forward to the runtime with R.layout.item_channel. The concrete subclass fills all eight
 * fields through the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.OriginalImageView;

public abstract class ItemChannelBinding extends ViewDataBinding {
  /**
   * Cards 1 to 3 are the containers for goodsImage1 to goodsImage3 in the same order.
   */
  @NonNull
  public final CardView goodsCard1;

  @NonNull
  public final CardView goodsCard2;

  @NonNull
  public final CardView goodsCard3;

  /**
   * Uses the same image class as the other library image views here, but a different type from the
   * goods images.
   */
  @NonNull
  public final OriginalImageView backgroundImage;

  @NonNull
  public final CustomImageView goodsImage1;

  @NonNull
  public final CustomImageView goodsImage2;

  @NonNull
  public final CustomImageView goodsImage3;

  @NonNull
  public final TextView enterText;

  /**
   * The parameters are ordered cards, then background, then images, then text. A subclass must
   * pass its views in exactly this order.
   */
  protected ItemChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView goodsCard1, CardView goodsCard2, CardView goodsCard3,
      OriginalImageView backgroundImage, CustomImageView goodsImage1, CustomImageView goodsImage2,
      CustomImageView goodsImage3, TextView enterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsCard1 = goodsCard1;
    this.goodsCard2 = goodsCard2;
    this.goodsCard3 = goodsCard3;
    this.backgroundImage = backgroundImage;
    this.goodsImage1 = goodsImage1;
    this.goodsImage2 = goodsImage2;
    this.goodsImage3 = goodsImage3;
    this.enterText = enterText;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The item_channel layout id is what the runtime uses to pick the concrete binding.
    return ViewDataBinding.<ItemChannelBinding>inflateInternal(inflater, R.layout.item_channel, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChannelBinding>inflateInternal(inflater, R.layout.item_channel, null, false, component);
  }

  /**
   * Requires a view inflated from item_channel, because the result is cast to ItemChannelBinding.
   */
  public static ItemChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // A view from another layout would yield a binding of a different type here.
    return (ItemChannelBinding)bind(component, view, R.layout.item_channel);
  }
}
