package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

/**
 * Binding for activity_withdrawal_auth: the name and ID-card fields and the submit button.
 */
public abstract class ActivityWithdrawalAuthBinding extends ViewDataBinding {
  @NonNull
  public final EditText idCardEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final TextView submitButton;

  protected ActivityWithdrawalAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText idCardEdit, EditText nameEdit, TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idCardEdit = idCardEdit;
    this.nameEdit = nameEdit;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ActivityWithdrawalAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalAuthBinding>inflateInternal(inflater, R.layout.activity_withdrawal_auth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWithdrawalAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalAuthBinding>inflateInternal(inflater, R.layout.activity_withdrawal_auth, null, false, component);
  }

  public static ActivityWithdrawalAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalAuthBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWithdrawalAuthBinding)bind(component, view, R.layout.activity_withdrawal_auth);
  }
}
