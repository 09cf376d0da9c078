/*
 * Gives typed access to the withdrawal record screen: a RecyclerView plus two included
 * sub-layouts, empty and loading, each exposed as its own binding. The inflate overloads go
 * through inflateInternal with R.layout.activity_withdrawal_record, and the bind overloads go
 * through the base bind with that id. The protected constructor, called by
 * ActivityWithdrawalRecordBindingImpl below, only stores the three references.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public abstract class ActivityWithdrawalRecordBinding extends ViewDataBinding {
  /**
   * The empty include comes from slot 1 and the loading include below from slot 2. Their own views
   * are reached through these bindings.
   */
  @NonNull
  public final IncludeLayoutEmptyBinding layoutEmpty;

  @NonNull
  public final IncludeLayoutLoadingBinding layoutLoading;

  @NonNull
  public final RecyclerView rv;

  /**
   * ActivityWithdrawalRecordBindingImpl passes 2 for _localFieldCount, so the base class tracks
   * the two included bindings as observable fields.
   */
  protected ActivityWithdrawalRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IncludeLayoutEmptyBinding layoutEmpty,
      IncludeLayoutLoadingBinding layoutLoading, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutEmpty = layoutEmpty;
    this.layoutLoading = layoutLoading;
    this.rv = rv;
  }

  /**
   * Ends with a null root and attachToRoot false, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalRecordBinding>inflateInternal(inflater, R.layout.activity_withdrawal_record, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalRecordBinding>inflateInternal(inflater, R.layout.activity_withdrawal_record, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_withdrawal_record layout.
   */
  public static ActivityWithdrawalRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalRecordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWithdrawalRecordBinding)bind(component, view, R.layout.activity_withdrawal_record);
  }
}
