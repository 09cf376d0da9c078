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

/**
 * Binding for activity_video_report: the submit button of the report form.
 */
public abstract class ActivityVideoReportBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSubmit;

  protected ActivityVideoReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoReportBinding>inflateInternal(inflater, R.layout.activity_video_report, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoReportBinding>inflateInternal(inflater, R.layout.activity_video_report, null, false, component);
  }

  public static ActivityVideoReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoReportBinding)bind(component, view, R.layout.activity_video_report);
  }
}
