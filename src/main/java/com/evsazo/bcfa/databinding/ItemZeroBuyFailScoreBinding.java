/*
 * Exposes four views of the item_zero_buy_fail_score layout as final fields, with factories that
 * either inflate the layout or bind to an existing view. Every inflate overload ends in
 * inflateInternal with this layout id, and both bind overloads end in ViewDataBinding.bind.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A concrete
 * subtype supplies the view references through the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public abstract class ItemZeroBuyFailScoreBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView thumbImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MediumBoldTextView changeText;

  @NonNull
  public final MediumBoldTextView priceText;

  protected ItemZeroBuyFailScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView thumbImage, LinearLayout contentLayout, MediumBoldTextView changeText,
      MediumBoldTextView priceText) {
    // _localFieldCount is the number of observable fields the subtype tracks, passed through
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbImage = thumbImage;
    this.contentLayout = contentLayout;
    this.changeText = changeText;
    this.priceText = priceText;
  }

  @NonNull
  public static ItemZeroBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemZeroBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemZeroBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // Whether the root is added to parent follows attachToParent, as with LayoutInflater.inflate.
    return ViewDataBinding.<ItemZeroBuyFailScoreBinding>inflateInternal(inflater, R.layout.item_zero_buy_fail_score, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemZeroBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemZeroBuyFailScoreBinding>inflateInternal(inflater, R.layout.item_zero_buy_fail_score, null, false, component);
  }

  public static ItemZeroBuyFailScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemZeroBuyFailScoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view must come from this layout.
    return (ItemZeroBuyFailScoreBinding)bind(component, view, R.layout.item_zero_buy_fail_score);
  }
}
