/*
 * Typed handle for the itemFootLoading layout: a RelativeLayout container, a ProgressBar pb and a
 * TextView tv, each final and set once by the constructor. Static inflate overloads build a new
 * tree through ViewDataBinding.inflateInternal with ResourceIds.LayoutIds.itemFootLoading.
 * bindView attaches to an existing tree through ViewDataBinding.bind. Every path without a
 * component argument substitutes DataBindingUtil.getDefaultComponent().
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;

@SuppressWarnings("this-escape")
public abstract class ItemFootLoadingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tv;

  /**
   * The concrete subclass passes the root as container, and the constructor only copies
   * references.
   */
  protected ItemFootLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, ProgressBar pb, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.pb = pb;
    this.tv = tv;
  }

  @NonNull
  public static ItemFootLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and without layout params
    // taken from a parent.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFootLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the future parent with attachToRoot false gives the root layout params from that
    // parent while leaving the attaching to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemFootLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFootLoadingBinding>inflateInternal(inflater, ResourceIds.LayoutIds.itemFootLoading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static ItemFootLoadingBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFootLoadingBinding>inflateInternal(inflater, ResourceIds.LayoutIds.itemFootLoading, null, false, component);
  }

  /**
   * For a view already inflated from itemFootLoading, this returns its binding rather than
   * inflating the layout again.
   */
  public static ItemFootLoadingBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemFootLoadingBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemFootLoadingBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutIds.itemFootLoading);
  }
}
