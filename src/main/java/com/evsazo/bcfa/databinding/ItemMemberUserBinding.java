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
 * Binding for item_member_user: a followed user with the follow button.
 */
public abstract class ItemMemberUserBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView ivLogo;

  @NonNull
  public final TextView tvAux;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvTitle;

  protected ItemMemberUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView ivLogo, TextView tvAux, TextView tvBtn, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.tvAux = tvAux;
    this.tvBtn = tvBtn;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMemberUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMemberUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMemberUserBinding>inflateInternal(inflater, R.layout.item_member_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMemberUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMemberUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemMemberUserBinding>inflateInternal(inflater, R.layout.item_member_user, null, false, component);
  }

  public static ItemMemberUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMemberUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMemberUserBinding)bind(component, view, R.layout.item_member_user);
  }
}
