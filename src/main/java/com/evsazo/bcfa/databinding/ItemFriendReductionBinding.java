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
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Binding for item_friend_reduction: a friend who helped cut the price, and when.
 */
public abstract class ItemFriendReductionBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView ivUser;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTime;

  protected ItemFriendReductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView ivUser, TextView tvTel, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUser = ivUser;
    this.tvTel = tvTel;
    this.tvTime = tvTime;
  }

  @NonNull
  public static ItemFriendReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFriendReductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFriendReductionBinding>inflateInternal(inflater, R.layout.item_friend_reduction, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFriendReductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFriendReductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemFriendReductionBinding>inflateInternal(inflater, R.layout.item_friend_reduction, null, false, component);
  }

  public static ItemFriendReductionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFriendReductionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFriendReductionBinding)bind(component, view, R.layout.item_friend_reduction);
  }
}
