/*
 * Holds typed references to four text views of the item_my_wallet_tixian layout and offers static
 * factories that either inflate that layout or bind a view that already holds it. Every factory
 * ends in a ViewDataBinding call that receives this layout's id and casts the result back to this
 * type. ItemMyWalletTixianBindingImpl fills the fields through the protected constructor.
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

public abstract class ItemMyWalletTixianBinding extends ViewDataBinding {
  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Each field is final and set only here, so a subclass must pass views it has already looked up;
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected ItemMyWalletTixianBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amountText, TextView tvOrder, TextView timeText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.tvOrder = tvOrder;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  /**
   * Passes the default binding component; with attachToRoot true the new view is added to root,
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemMyWalletTixianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyWalletTixianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMyWalletTixianBinding>inflateInternal(inflater, R.layout.item_my_wallet_tixian, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned view is unattached and gets no parent-derived layout
   * parameters.
   */
  @NonNull
  public static ItemMyWalletTixianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyWalletTixianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMyWalletTixianBinding>inflateInternal(inflater, R.layout.item_my_wallet_tixian, null, false, component);
  }

  /**
   * Does not inflate: the view must already be the root of an item_my_wallet_tixian layout.
   */
  public static ItemMyWalletTixianBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyWalletTixianBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMyWalletTixianBinding)bind(component, view, R.layout.item_my_wallet_tixian);
  }
}
