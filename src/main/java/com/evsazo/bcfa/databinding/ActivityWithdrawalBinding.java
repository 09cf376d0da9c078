package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

/**
 * Binding for activity_withdrawal: the balance, the amount field and the two withdraw buttons, with the
 * empty and loading states as bindings of included layouts.
 */
public abstract class ActivityWithdrawalBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etCny;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final IncludeLayoutEmptyBinding layoutEmpty;

  @NonNull
  public final IncludeLayoutLoadingBinding layoutLoading;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvToBank;

  @NonNull
  public final TextView tvToWechat;

  protected ActivityWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContent, EditText etCny, ImageView ivClear,
      IncludeLayoutEmptyBinding layoutEmpty, IncludeLayoutLoadingBinding layoutLoading,
      TextView tvAll, TextView tvBalance, TextView tvRecord, TextView tvToBank,
      TextView tvToWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.etCny = etCny;
    this.ivClear = ivClear;
    this.layoutEmpty = layoutEmpty;
    this.layoutLoading = layoutLoading;
    this.tvAll = tvAll;
    this.tvBalance = tvBalance;
    this.tvRecord = tvRecord;
    this.tvToBank = tvToBank;
    this.tvToWechat = tvToWechat;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalBinding>inflateInternal(inflater, R.layout.activity_withdrawal, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalBinding>inflateInternal(inflater, R.layout.activity_withdrawal, null, false, component);
  }

  public static ActivityWithdrawalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWithdrawalBinding)bind(component, view, R.layout.activity_withdrawal);
  }
}
