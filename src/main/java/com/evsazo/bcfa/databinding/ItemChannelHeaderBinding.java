/*
 * Declares the binding for the item_channel_header layout, which exposes ten image views numbered
 * 1 to 10. The protected constructor takes them in number order and stores each one in the field
 * of the same number. The static inflate and bind overloads fill in DataBindingUtil's default
 * component when none is given, then pass R.layout.item_channel_header to the data binding
 * runtime, which creates the concrete subclass that supplies the views.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ItemChannelHeaderBinding extends ViewDataBinding {
  /**
   * All ten header images share this type and are set once, in the constructor, to the view passed
   * at the same position.
   */
  @NonNull
  public final CustomImageView headerImage1;

  @NonNull
  public final CustomImageView headerImage2;

  @NonNull
  public final CustomImageView headerImage3;

  @NonNull
  public final CustomImageView headerImage4;

  @NonNull
  public final CustomImageView headerImage5;

  @NonNull
  public final CustomImageView headerImage6;

  @NonNull
  public final CustomImageView headerImage7;

  @NonNull
  public final CustomImageView headerImage8;

  @NonNull
  public final CustomImageView headerImage9;

  @NonNull
  public final CustomImageView headerImage10;

  /**
   * The ten image parameters must arrive in number order, because each one is stored straight into
   * the field with the same number. Swapping two arguments would silently swap those images.
   */
  protected ItemChannelHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView headerImage1, CustomImageView headerImage2, CustomImageView headerImage3,
      CustomImageView headerImage4, CustomImageView headerImage5, CustomImageView headerImage6,
      CustomImageView headerImage7, CustomImageView headerImage8, CustomImageView headerImage9,
      CustomImageView headerImage10) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage1 = headerImage1;
    this.headerImage2 = headerImage2;
    this.headerImage3 = headerImage3;
    this.headerImage4 = headerImage4;
    this.headerImage5 = headerImage5;
    this.headerImage6 = headerImage6;
    this.headerImage7 = headerImage7;
    this.headerImage8 = headerImage8;
    this.headerImage9 = headerImage9;
    this.headerImage10 = headerImage10;
  }

  @NonNull
  public static ItemChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id here decides which layout is inflated and which binding the runtime returns.
    return ViewDataBinding.<ItemChannelHeaderBinding>inflateInternal(inflater, R.layout.item_channel_header, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChannelHeaderBinding>inflateInternal(inflater, R.layout.item_channel_header, null, false, component);
  }

  /**
   * Intended for a view inflated from item_channel_header, since the result is cast to this type.
   */
  public static ItemChannelHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChannelHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's binding for the view is cast to this type, so it must come from the same
    // layout id.
    return (ItemChannelHeaderBinding)bind(component, view, R.layout.item_channel_header);
  }
}
