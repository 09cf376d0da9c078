/*
 * Declares the handles for the frag_new_video_list layout, which are the nested loading binding
 * and a RecyclerView, plus static factories that inflate or attach it. Overloads without a
 * component pass DataBindingUtil's default one and end in ViewDataBinding's shared routines with
 * this layout id.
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
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;

public abstract class FragNewVideoListBinding extends ViewDataBinding {
  @NonNull
  public final IncludeLayoutLoadingBinding loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both fields are final and set only here, so a binding's views cannot be swapped after
   * construction.
   */
  protected FragNewVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeLayoutLoadingBinding loadingLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragNewVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragNewVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragNewVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; the cast relies on the layout id
    // producing a binding of this type.
    return (FragNewVideoListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_new_video_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragNewVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attaching.
    return (FragNewVideoListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_new_video_list, null, false, component);
  }

  public static FragNewVideoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragNewVideoListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view from this layout instead of inflating one, passing the layout id so
    // the matching binding class is used.
    return (FragNewVideoListBinding)bind(component, view, R.layout.frag_new_video_list);
  }
}
