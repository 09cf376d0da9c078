/*
 * Holds typed references to a rounded image, a LinearLayout and two bold text views in
 * item_rush_buy_fail_score, plus static factories that inflate or bind that layout. Every factory
 * hands this layout's id to ViewDataBinding and casts the result, and
 * ItemRushBuyFailScoreBindingImpl supplies the views through the protected constructor.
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
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public abstract class ItemRushBuyFailScoreBinding extends ViewDataBinding {
  @NonNull
  public final CustomRoundImageView roundImage;

  /**
   * A child LinearLayout that is distinct from the root view the base class keeps.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MediumBoldTextView changeText;

  @NonNull
  public final MediumBoldTextView priceText;

  /**
   * Parameter order does not follow the layout's slot order; the subclass constructor maps each
   * slot to its parameter.
   */
  protected ItemRushBuyFailScoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomRoundImageView roundImage, LinearLayout container,
      MediumBoldTextView changeText, MediumBoldTextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roundImage = roundImage;
    this.container = container;
    this.changeText = changeText;
    this.priceText = priceText;
  }

  /**
   * With attachToRoot false, root only provides layout parameters and the caller adds the view
   * itself, as a list adapter usually must.
   */
  @NonNull
  public static ItemRushBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRushBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRushBuyFailScoreBinding>inflateInternal(inflater, R.layout.item_rush_buy_fail_score, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component, so the view comes back detached.
   */
  @NonNull
  public static ItemRushBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRushBuyFailScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemRushBuyFailScoreBinding>inflateInternal(inflater, R.layout.item_rush_buy_fail_score, null, false, component);
  }

  /**
   * Binds an existing view rather than inflating; it must be the root of item_rush_buy_fail_score
   * for the cast to succeed.
   */
  public static ItemRushBuyFailScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRushBuyFailScoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRushBuyFailScoreBinding)bind(component, view, R.layout.item_rush_buy_fail_score);
  }
}
