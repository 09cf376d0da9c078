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
 * Binding for activity_video_to_hot: the video cover, its title and the share button.
 */
public abstract class ActivityVideoToHotBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView coverImage;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView titleText;

  protected ActivityVideoToHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView coverImage, TextView shareButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.shareButton = shareButton;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityVideoToHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoToHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoToHotBinding>inflateInternal(inflater, R.layout.activity_video_to_hot, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoToHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoToHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoToHotBinding>inflateInternal(inflater, R.layout.activity_video_to_hot, null, false, component);
  }

  public static ActivityVideoToHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoToHotBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoToHotBinding)bind(component, view, R.layout.activity_video_to_hot);
  }
}
