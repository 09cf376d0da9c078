package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Binding for activity_my_wallet: the available and unsettled amounts as two tabs over a pager, with
 * the empty and loading states as bindings of included layouts.
 */
public abstract class ActivityMyWalletBinding extends ViewDataBinding {
  @NonNull
  public final View bgAvaAmount;

  @NonNull
  public final View bgUnSettlementAmount;

  @NonNull
  public final View flagAvaAmount;

  @NonNull
  public final View flagUnSettlementAmount;

  @NonNull
  public final CustomImageView ivBack;

  @NonNull
  public final IncludeLayoutEmptyBinding layoutEmpty;

  @NonNull
  public final IncludeLayoutLoadingBinding layoutLoading;

  @NonNull
  public final LinearLayout llAvaAmount;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout llStrip;

  @NonNull
  public final LinearLayout llUnSettlementAmount;

  @NonNull
  public final RelativeLayout rlAvaAmount;

  @NonNull
  public final RelativeLayout rlGetAmount;

  @NonNull
  public final RelativeLayout rlUnSettlementAmount;

  @NonNull
  public final TextView tvAvaAmount;

  @NonNull
  public final TextView tvAvaAmountTitle;

  @NonNull
  public final TextView tvGetAmount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnSettlementAmount;

  @NonNull
  public final TextView tvUnSettlementAmountTitle;

  @NonNull
  public final ViewPager viewPager;

  protected ActivityMyWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgAvaAmount, View bgUnSettlementAmount, View flagAvaAmount, View flagUnSettlementAmount,
      CustomImageView ivBack, IncludeLayoutEmptyBinding layoutEmpty,
      IncludeLayoutLoadingBinding layoutLoading, LinearLayout llAvaAmount,
      ConstraintLayout llContent, LinearLayout llStrip, LinearLayout llUnSettlementAmount,
      RelativeLayout rlAvaAmount, RelativeLayout rlGetAmount, RelativeLayout rlUnSettlementAmount,
      TextView tvAvaAmount, TextView tvAvaAmountTitle, TextView tvGetAmount, TextView tvTitle,
      TextView tvUnSettlementAmount, TextView tvUnSettlementAmountTitle, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgAvaAmount = bgAvaAmount;
    this.bgUnSettlementAmount = bgUnSettlementAmount;
    this.flagAvaAmount = flagAvaAmount;
    this.flagUnSettlementAmount = flagUnSettlementAmount;
    this.ivBack = ivBack;
    this.layoutEmpty = layoutEmpty;
    this.layoutLoading = layoutLoading;
    this.llAvaAmount = llAvaAmount;
    this.llContent = llContent;
    this.llStrip = llStrip;
    this.llUnSettlementAmount = llUnSettlementAmount;
    this.rlAvaAmount = rlAvaAmount;
    this.rlGetAmount = rlGetAmount;
    this.rlUnSettlementAmount = rlUnSettlementAmount;
    this.tvAvaAmount = tvAvaAmount;
    this.tvAvaAmountTitle = tvAvaAmountTitle;
    this.tvGetAmount = tvGetAmount;
    this.tvTitle = tvTitle;
    this.tvUnSettlementAmount = tvUnSettlementAmount;
    this.tvUnSettlementAmountTitle = tvUnSettlementAmountTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyWalletBinding>inflateInternal(inflater, R.layout.activity_my_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyWalletBinding>inflateInternal(inflater, R.layout.activity_my_wallet, null, false, component);
  }

  public static ActivityMyWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyWalletBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyWalletBinding)bind(component, view, R.layout.activity_my_wallet);
  }
}
