package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

/**
 * Binding for item_visitors_head, the header row of the visitor list; it binds no views.
 */
public abstract class ItemVisitorsHeadBinding extends ViewDataBinding {
  protected ItemVisitorsHeadBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemVisitorsHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVisitorsHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVisitorsHeadBinding>inflateInternal(inflater, R.layout.item_visitors_head, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVisitorsHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVisitorsHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemVisitorsHeadBinding>inflateInternal(inflater, R.layout.item_visitors_head, null, false, component);
  }

  public static ItemVisitorsHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVisitorsHeadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVisitorsHeadBinding)bind(component, view, R.layout.item_visitors_head);
  }
}
