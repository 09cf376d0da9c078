/*
 * Holds final references to the two views of activity_new_mall2: a FragmentContainerView and a
 * CustomImageView. The inflate and bind overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Every path then ends in
 * inflateInternal or bind with R.layout.activity_new_mall2.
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
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ActivityNewMall2Binding extends ViewDataBinding {
  @NonNull
    public final FragmentContainerView fragmentContainer;

  @NonNull
    public final CustomImageView bgImage;

  /**
   * The subclass passes both views by position; they are stored once and never reassigned.
   */
  protected ActivityNewMall2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer, CustomImageView bgImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.bgImage = bgImage;
  }

  @NonNull
  public static ActivityNewMall2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller has to attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewMall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewMall2Binding>inflateInternal(inflater, R.layout.activity_new_mall2, null, false, component);
  }

  @NonNull
  public static ActivityNewMall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; root otherwise only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewMall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewMall2Binding>inflateInternal(inflater, R.layout.activity_new_mall2, root, attachToRoot, component);
  }

  /**
   * The view should come from inflating activity_new_mall2.
   */
  public static ActivityNewMall2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewMall2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping activity_new_mall2 to a subclass of this type.
    return (ActivityNewMall2Binding)bind(component, view, R.layout.activity_new_mall2);
  }
}
