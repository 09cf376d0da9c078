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
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Binding for item_topics: one topic with its picture, title, description and count.
 */
public abstract class ItemTopicsBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final CustomImageView thumb;

  @NonNull
  public final TextView title;

  protected ItemTopicsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, TextView extraText, CustomImageView thumb, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.extraText = extraText;
    this.thumb = thumb;
    this.title = title;
  }

  @NonNull
  public static ItemTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTopicsBinding>inflateInternal(inflater, R.layout.item_topics, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemTopicsBinding>inflateInternal(inflater, R.layout.item_topics, null, false, component);
  }

  public static ItemTopicsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTopicsBinding)bind(component, view, R.layout.item_topics);
  }
}
