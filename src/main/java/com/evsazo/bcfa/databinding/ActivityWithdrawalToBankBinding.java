/*
 * Holds typed references to the views of the activity_withdrawal_to_bank layout and provides
 * static factories that either inflate that layout or bind a view tree already inflated from it.
 * Every factory overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_withdrawal_to_bank. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor is protected, so instances come through
 * these factories rather than direct construction.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

public abstract class ActivityWithdrawalToBankBinding extends ViewDataBinding {
  @NonNull
  public final EditText editAmount;

  @NonNull
  public final EditText editBankAccount;

  @NonNull
  public final EditText editRemark;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView textBalance;

  @NonNull
  public final TextView textBankName;

  @NonNull
  public final TextView textFee;

  @NonNull
  public final TextView textSubmit;

  @NonNull
  public final TextView textTip;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textAccountLabel;

  /**
   * Passes the binding component, root view and local field count to ViewDataBinding first, then
   * stores each view; all eleven fields are final, so a binding always points at the views it was
   * built with.
   */
  protected ActivityWithdrawalToBankBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editAmount, EditText editBankAccount, EditText editRemark,
      RelativeLayout layoutRoot, TextView textBalance, TextView textBankName, TextView textFee,
      TextView textSubmit, TextView textTip, TextView textTitle, TextView textAccountLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editAmount = editAmount;
    this.editBankAccount = editBankAccount;
    this.editRemark = editRemark;
    this.layoutRoot = layoutRoot;
    this.textBalance = textBalance;
    this.textBankName = textBankName;
    this.textFee = textFee;
    this.textSubmit = textSubmit;
    this.textTip = textTip;
    this.textTitle = textTitle;
    this.textAccountLabel = textAccountLabel;
  }

  @NonNull
  public static ActivityWithdrawalToBankBinding inflateView(@NonNull LayoutInflater inflater) {
    // Resolves to the two-argument (inflater, component) overload, so the layout is inflated with
    // no parent and is not attached; the caller adds the returned root view itself.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWithdrawalToBankBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalToBankBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go through unchanged, so with a null root the inflated view is left
    // unattached.
    return ViewDataBinding.<ActivityWithdrawalToBankBinding>inflateInternal(inflater, R.layout.activity_withdrawal_to_bank, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalToBankBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalToBankBinding>inflateInternal(inflater, R.layout.activity_withdrawal_to_bank, null, false, component);
  }

  public static ActivityWithdrawalToBankBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalToBankBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from activity_withdrawal_to_bank; bind is given that
    // layout id to pick the matching binding.
    return (ActivityWithdrawalToBankBinding)bind(component, view, R.layout.activity_withdrawal_to_bank);
  }
}
