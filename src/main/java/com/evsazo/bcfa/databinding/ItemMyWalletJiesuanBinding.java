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

/**
 * Binding for item_my_wallet_jiesuan: one settlement (rebate) row of the wallet.
 */
public abstract class ItemMyWalletJiesuanBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  protected ItemMyWalletJiesuanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAmount, TextView tvOrder, TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvOrder = tvOrder;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMyWalletJiesuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyWalletJiesuanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMyWalletJiesuanBinding>inflateInternal(inflater, R.layout.item_my_wallet_jiesuan, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMyWalletJiesuanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMyWalletJiesuanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemMyWalletJiesuanBinding>inflateInternal(inflater, R.layout.item_my_wallet_jiesuan, null, false, component);
  }

  public static ItemMyWalletJiesuanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMyWalletJiesuanBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMyWalletJiesuanBinding)bind(component, view, R.layout.item_my_wallet_jiesuan);
  }
}
