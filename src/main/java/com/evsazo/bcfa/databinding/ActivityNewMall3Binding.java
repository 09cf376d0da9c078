/*
 * Gives typed access to the views of the activity_new_mall3 layout, exposing its fragment
 * container as a final field. Each static inflate and bind overload resolves to that one layout
 * resource. The shorter overloads fill in the default binding component and delegate to the
 * deprecated forms that take an explicit component. Those hand the work to ViewDataBinding, which
 * inflates or binds the layout and returns the concrete binding.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.evsazo.bcfa.R;

public abstract class ActivityNewMall3Binding extends ViewDataBinding {
  /**
   * Holds the container view found in the layout; it is set once in the constructor and never
   * null.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * The concrete subclass locates the container and passes it in; the local field count goes
   * straight to ViewDataBinding.
   */
  protected ActivityNewMall3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityNewMall3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewMall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewMall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only this overload and the two-argument one below name the layout resource; every other
    // inflate path ends in one of them.
    return ViewDataBinding.<ActivityNewMall3Binding>inflateInternal(inflater, R.layout.activity_new_mall3, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityNewMall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is returned unattached and gets no
    // layout params from a container.
    return ViewDataBinding.<ActivityNewMall3Binding>inflateInternal(inflater, R.layout.activity_new_mall3, null, false, component);
  }

  public static ActivityNewMall3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewMall3Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the base bind is asked for this class's own layout id.
    return (ActivityNewMall3Binding)bind(component, view, R.layout.activity_new_mall3);
  }
}
