package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Binding for item_detail_images: one detail image of a product.
 */
public abstract class ItemDetailImagesBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView ivDetailImg;

  protected ItemDetailImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView ivDetailImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDetailImg = ivDetailImg;
  }

  @NonNull
  public static ItemDetailImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDetailImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDetailImagesBinding>inflateInternal(inflater, R.layout.item_detail_images, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDetailImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDetailImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemDetailImagesBinding>inflateInternal(inflater, R.layout.item_detail_images, null, false, component);
  }

  public static ItemDetailImagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDetailImagesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDetailImagesBinding)bind(component, view, R.layout.item_detail_images);
  }
}
