/*
 * Gives typed access to the activity_topics_record layout: the included empty and loading state
 * bindings and a RecyclerView. Every inflate and bind overload targets the activity_topics_record
 * resource. The shorter overloads fill in the default binding component and delegate to the
 * deprecated forms that take an explicit one, which call ViewDataBinding to inflate or bind and
 * return this type.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public abstract class ActivityTopicsRecordBinding extends ViewDataBinding {
  /**
   * Child binding for the included empty-state layout.
   */
  @NonNull
  public final IncludeLayoutEmptyBinding emptyLayout;

  /**
   * Child binding for the included loading-state layout.
   */
  @NonNull
  public final IncludeLayoutLoadingBinding loadingLayout;

  /**
   * Record list, taken from the layout.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass supplies both child bindings and the list; the field count is forwarded to
   * ViewDataBinding unchanged.
   */
  protected ActivityTopicsRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeLayoutEmptyBinding emptyLayout, IncludeLayoutLoadingBinding loadingLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityTopicsRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and delegates to the two-argument form, which inflates without a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument form, which uses the given
    // parent and attach flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // One of only two overloads that name the layout resource; the other shorter forms end here or
    // in the next one.
    return ViewDataBinding.<ActivityTopicsRecordBinding>inflateInternal(inflater, R.layout.activity_topics_record, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to anything.
    return ViewDataBinding.<ActivityTopicsRecordBinding>inflateInternal(inflater, R.layout.activity_topics_record, null, false, component);
  }

  public static ActivityTopicsRecordBinding bind(@NonNull View view) {
    // Adds the default component and delegates to the deprecated two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicsRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the base bind is given this binding's own layout id.
    return (ActivityTopicsRecordBinding)bind(component, view, R.layout.activity_topics_record);
  }
}
