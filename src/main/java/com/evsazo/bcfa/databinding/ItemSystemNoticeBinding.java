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
 * Binding for item_system_notice: one notice with its sender, text, time, picture and action button.
 */
public abstract class ItemSystemNoticeBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView ivImg;

  @NonNull
  public final CustomImageView ivLogo;

  @NonNull
  public final CustomImageView ivLogo1;

  @NonNull
  public final CustomImageView ivLogo2;

  @NonNull
  public final CustomImageView ivLogoTag;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  protected ItemSystemNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView ivImg, CustomImageView ivLogo, CustomImageView ivLogo1,
      CustomImageView ivLogo2, CustomImageView ivLogoTag, TextView tvBtn, TextView tvExtra,
      TextView tvTime, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.ivLogo = ivLogo;
    this.ivLogo1 = ivLogo1;
    this.ivLogo2 = ivLogo2;
    this.ivLogoTag = ivLogoTag;
    this.tvBtn = tvBtn;
    this.tvExtra = tvExtra;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSystemNoticeBinding>inflateInternal(inflater, R.layout.item_system_notice, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSystemNoticeBinding>inflateInternal(inflater, R.layout.item_system_notice, null, false, component);
  }

  public static ItemSystemNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSystemNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSystemNoticeBinding)bind(component, view, R.layout.item_system_notice);
  }
}
