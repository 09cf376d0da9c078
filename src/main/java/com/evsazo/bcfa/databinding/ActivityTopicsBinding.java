/*
 * Gives typed access to the activity_topics layout: two included child bindings for the empty and
 * loading states, a content container, a RecyclerView and two TextViews. Each static inflate and
 * bind overload resolves to the activity_topics resource. The shorter forms fill in the default
 * binding component and delegate to deprecated forms taking an explicit component, which call
 * ViewDataBinding to inflate or bind. The concrete subclass supplies every field through the
 * single constructor, so all six are set before any caller can read them.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutEmptyBinding;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public abstract class ActivityTopicsBinding extends ViewDataBinding {
  /**
   * Binding for the included empty-state layout; it exposes that include's views and is treated as
   * a child binding.
   */
  @NonNull
  public final IncludeLayoutEmptyBinding emptyLayout;

  /**
   * Binding for the included loading-state layout, handled as a child binding in the same way as
   * the empty one.
   */
  @NonNull
  public final IncludeLayoutLoadingBinding loadingLayout;

  /**
   * Container for the main content area.
   */
  @NonNull
  public final LinearLayoutCompat contentLayout;

  /**
   * List of topics, located in the layout by its id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvRecord;

  /**
   * The subclass passes the field count together with all six views and child bindings in this
   * parameter order.
   */
  protected ActivityTopicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeLayoutEmptyBinding emptyLayout, IncludeLayoutLoadingBinding loadingLayout,
      LinearLayoutCompat contentLayout, RecyclerView recyclerView, TextView tvExtra,
      TextView tvRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.loadingLayout = loadingLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.tvExtra = tvExtra;
    this.tvRecord = tvRecord;
  }

  @NonNull
  public static ActivityTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only this and the two-argument overload below name the layout resource.
    return ViewDataBinding.<ActivityTopicsBinding>inflateInternal(inflater, R.layout.activity_topics, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attachment, so the caller must add the returned root.
    return ViewDataBinding.<ActivityTopicsBinding>inflateInternal(inflater, R.layout.activity_topics, null, false, component);
  }

  public static ActivityTopicsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind being given this class's own layout id.
    return (ActivityTopicsBinding)bind(component, view, R.layout.activity_topics);
  }
}
