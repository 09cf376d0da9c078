/*
 * Holds typed references to an avatar image and a name text in the item_share_video_user layout
 * and provides static factories that inflate that layout or bind a view already holding it. Every
 * factory delegates to ViewDataBinding with this layout's id and casts the result to this type,
 * while a subclass passes both views through the protected constructor.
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

public abstract class ItemShareVideoUserBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView avatarImage;

  @NonNull
  public final TextView nameText;

  /**
   * Both views are final and assigned only here; _localFieldCount is forwarded so the base class
   * can size its observed-field tracking.
   */
  protected ItemShareVideoUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView avatarImage, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  /**
   * Passes the default binding component; with attachToRoot true the view is added to root,
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ItemShareVideoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShareVideoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareVideoUserBinding>inflateInternal(inflater, R.layout.item_share_video_user, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is returned unattached.
   */
  @NonNull
  public static ItemShareVideoUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemShareVideoUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShareVideoUserBinding>inflateInternal(inflater, R.layout.item_share_video_user, null, false, component);
  }

  /**
   * Does not inflate; the view must already be the root of item_share_video_user for the cast to
   * hold.
   */
  public static ItemShareVideoUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareVideoUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareVideoUserBinding)bind(component, view, R.layout.item_share_video_user);
  }
}
