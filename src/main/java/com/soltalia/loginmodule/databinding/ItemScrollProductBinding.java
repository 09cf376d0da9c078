/*
 * Gives typed access to the three views of the scrolling product item layout and creates that
 * binding either by inflating the layout or by attaching to an already inflated view. Each inflate
 * or bind overload without a component argument forwards to its deprecated counterpart with the
 * default binding component. That counterpart hands the fixed layout id to the data binding
 * framework, and the concrete subclass fills the view fields.
 */
package com.soltalia.loginmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;
import com.soltalia.loginmodule.LoginResources;

/**
 * The view fields are final and set once in the constructor, so for the binding's whole life they
 * point at the views of one inflated layout.
 */
public abstract class ItemScrollProductBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView productImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MediumBoldTextView titleText;

  protected ItemScrollProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView productImage, LinearLayout container, MediumBoldTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productImage = productImage;
    this.container = container;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemScrollProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScrollProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root view is not added to any
    // view group.
    return ViewDataBinding.<ItemScrollProductBinding>inflateInternal(inflater, LoginResources.LayoutIds.itemScrollProduct, null, false, component);
  }

  @NonNull
  public static ItemScrollProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScrollProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemScrollProductBinding>inflateInternal(inflater, LoginResources.LayoutIds.itemScrollProduct, parent, attachToParent, component);
  }

  public static ItemScrollProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScrollProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemScrollProductBinding)bind(component, view, LoginResources.LayoutIds.itemScrollProduct);
  }
}
