/*
 * Holds typed references to an icon image and three text views of the item_score_task layout and
 * provides static factories that inflate that layout or bind a view already holding it. Each path
 * passes this layout's id to ViewDataBinding and casts the result; ItemScoreTaskBindingImpl fills
 * the fields through the protected constructor.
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
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ItemScoreTaskBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView iconImage;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView titleText;

  /**
   * Views are assigned once and final; _localFieldCount is passed on so the base class knows how
   * many observable fields it tracks.
   */
  protected ItemScoreTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView iconImage, TextView bodyText, TextView linkText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.bodyText = bodyText;
    this.linkText = linkText;
    this.titleText = titleText;
  }

  /**
   * Uses the default binding component; with attachToRoot true the view is added to root,
   * otherwise root only shapes its layout parameters.
   */
  @NonNull
  public static ItemScoreTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScoreTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScoreTaskBinding>inflateInternal(inflater, R.layout.item_score_task, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view is returned unattached.
   */
  @NonNull
  public static ItemScoreTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScoreTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScoreTaskBinding>inflateInternal(inflater, R.layout.item_score_task, null, false, component);
  }

  /**
   * Does not inflate; the view must already be the root of item_score_task.
   */
  public static ItemScoreTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Callers holding a custom component can still pass it here, while the one-argument overload
   * passes the default.
   */
  @Deprecated
  public static ItemScoreTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemScoreTaskBinding)bind(component, view, R.layout.item_score_task);
  }
}
