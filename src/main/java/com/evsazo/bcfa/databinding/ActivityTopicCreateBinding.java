package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Binding for activity_topic_create: the title and description fields, the topic picture with its
 * picker, and the submit button.
 */
public abstract class ActivityTopicCreateBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final CustomImageView ivTopicImg;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final RelativeLayout btnPickImage;

  @NonNull
  public final TextView tvImg;

  @NonNull
  public final TextView btnSubmit;

  protected ActivityTopicCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContent, EditText etTitle, CustomImageView ivTopicImg, LinearLayoutCompat llContent,
      RelativeLayout btnPickImage, TextView tvImg, TextView btnSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.ivTopicImg = ivTopicImg;
    this.llContent = llContent;
    this.btnPickImage = btnPickImage;
    this.tvImg = tvImg;
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  public static ActivityTopicCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicCreateBinding>inflateInternal(inflater, R.layout.activity_topic_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTopicCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTopicCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicCreateBinding>inflateInternal(inflater, R.layout.activity_topic_create, null, false, component);
  }

  public static ActivityTopicCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicCreateBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTopicCreateBinding)bind(component, view, R.layout.activity_topic_create);
  }
}
