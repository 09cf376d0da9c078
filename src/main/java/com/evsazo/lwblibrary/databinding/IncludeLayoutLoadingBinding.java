/*
 * Holds the two views of the loading layout, the root LinearLayout and its ProgressBar, together
 * with the static ways to obtain that binding. The inflateView overloads chain from fewest to most
 * arguments, adding the default component from DataBindingUtil where none is given. They end in
 * ViewDataBinding.inflateInternal with ResourceIds.LayoutIds.includeLayoutLoading. bindView and
 * bindViewWithComponent do the same for an already inflated tree through ViewDataBinding.bind.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;

@SuppressWarnings("this-escape")
public abstract class IncludeLayoutLoadingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the views the concrete subclass found: layoutLoading is the root and progress is the
   * bar inside the tree.
   */
  protected IncludeLayoutLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutLoading, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = layoutLoading;
    this.progressBar = progress;
  }

  @NonNull
  public static IncludeLayoutLoadingBinding inflateView(@NonNull LayoutInflater inflater) {
    // No parent is given, so attachToRoot is fixed at false and the root comes back detached.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLayoutLoadingBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static IncludeLayoutLoadingBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeLayoutLoadingBinding>inflateInternal(inflater, ResourceIds.LayoutIds.includeLayoutLoading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static IncludeLayoutLoadingBinding inflateViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root the inflater has no parent from which to build layout params for the root.
    return ViewDataBinding.<IncludeLayoutLoadingBinding>inflateInternal(inflater, ResourceIds.LayoutIds.includeLayoutLoading, null, false, component);
  }

  public static IncludeLayoutLoadingBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static IncludeLayoutLoadingBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Works only on a tree inflated from includeLayoutLoading, since the binding is chosen by that
    // layout id.
    return (IncludeLayoutLoadingBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutIds.includeLayoutLoading);
  }
}
