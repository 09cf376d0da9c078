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
 * Binding for item_visitor_user: a visitor with the follow button.
 */
public abstract class ItemVisitorUserBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView ivLogo;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTitle;

  protected ItemVisitorUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView ivLogo, TextView tvBtn, TextView tvExtra, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.tvBtn = tvBtn;
    this.tvExtra = tvExtra;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemVisitorUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVisitorUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVisitorUserBinding>inflateInternal(inflater, R.layout.item_visitor_user, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVisitorUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVisitorUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemVisitorUserBinding>inflateInternal(inflater, R.layout.item_visitor_user, null, false, component);
  }

  public static ItemVisitorUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVisitorUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVisitorUserBinding)bind(component, view, R.layout.item_visitor_user);
  }
}
