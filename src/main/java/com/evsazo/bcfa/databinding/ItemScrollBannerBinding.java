/*
 * Holds typed references to a cover image, a LinearLayout and a bold price text in
 * item_scroll_banner, along with static factories that inflate or bind that layout. Each factory
 * sends this layout's id to ViewDataBinding and casts the result back; ItemScrollBannerBindingImpl
 * passes the views in through the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public abstract class ItemScrollBannerBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView coverImage;

  /**
   * In ItemScrollBannerBindingImpl this is bindings[0], the layout's root itself, so it is the
   * same view the base class keeps as its root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MediumBoldTextView priceText;

  /**
   * Only three views are exposed, fewer than in the other item bindings, so this constructor takes
   * three view parameters.
   */
  protected ItemScrollBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView coverImage, LinearLayout rootLayout, MediumBoldTextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.rootLayout = rootLayout;
    this.priceText = priceText;
  }

  /**
   * Uses the default component; with attachToRoot false the caller is responsible for adding the
   * returned view.
   */
  @NonNull
  public static ItemScrollBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScrollBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemScrollBannerBinding>inflateInternal(inflater, R.layout.item_scroll_banner, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no layout parameters come from a container.
   */
  @NonNull
  public static ItemScrollBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemScrollBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemScrollBannerBinding>inflateInternal(inflater, R.layout.item_scroll_banner, null, false, component);
  }

  /**
   * Binds an existing view that must be the root of item_scroll_banner; no inflation happens.
   */
  public static ItemScrollBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemScrollBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemScrollBannerBinding)bind(component, view, R.layout.item_scroll_banner);
  }
}
