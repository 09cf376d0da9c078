/*
 * Wraps the item_topics_record layout: four text views and a divider view held as final fields,
 * plus static inflate and bindView factories. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on, and each path ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.item_topics_record.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;

public abstract class ItemTopicsRecordBinding extends ViewDataBinding {
  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final View divider;

  /**
   * Hands the component, root and local field count to ViewDataBinding before storing the views;
   * divider is kept as a plain View, so only View methods are available on it.
   */
  protected ItemTopicsRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textTitle, TextView textTime, TextView textContent, TextView textCount, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
    this.textTime = textTime;
    this.textContent = textContent;
    this.textCount = textCount;
    this.divider = divider;
  }

  @NonNull
  public static ItemTopicsRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; root and attachToRoot
    // reach inflateInternal unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTopicsRecordBinding>inflateInternal(inflater, R.layout.item_topics_record, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemTopicsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the row is not
    // attached to any parent.
    return ViewDataBinding.<ItemTopicsRecordBinding>inflateInternal(inflater, R.layout.item_topics_record, null, false, component);
  }

  public static ItemTopicsRecordBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicsRecordBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // bind looks up the binding by the layout id; the cast holds only for a view inflated from
    // item_topics_record.
    return (ItemTopicsRecordBinding)bind(component, view, R.layout.item_topics_record);
  }
}
