/*
 * Declares the typed view handles for the frag_me_video layout and the static factories that
 * create or attach a binding for it. Each inflate and bind overload without a component fills in
 * DataBindingUtil's default component and forwards to a deprecated overload. That overload calls
 * the shared ViewDataBinding routine with R.layout.frag_me_video and casts the result to this
 * type. Subclasses supply the concrete views through the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.databinding.IncludeLayoutLoadingBinding;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

/**
 * Holds the views of R.layout.frag_me_video. Each field is assigned once in the constructor.
 * layoutLoading is the binding of an included layout, not a View.
 */
public abstract class FragMeVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorAction;

  @NonNull
  public final CustomImageView errorIcon;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final IncludeLayoutLoadingBinding layoutLoading;

  @NonNull
  public final RelativeLayout layoutUnlogin;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final CustomImageView unloginIcon;

  @NonNull
  public final AppCompatTextView unloginText;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
   * fields from it; the view arguments arrive already cast by the subclass.
   */
  protected FragMeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorAction, CustomImageView errorIcon, AppCompatTextView errorText,
      LinearLayout layoutEmpty, IncludeLayoutLoadingBinding layoutLoading,
      RelativeLayout layoutUnlogin, RecyclerView rv, TextView extraText,
      CustomImageView unloginIcon, AppCompatTextView unloginText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorAction = errorAction;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.layoutEmpty = layoutEmpty;
    this.layoutLoading = layoutLoading;
    this.layoutUnlogin = layoutUnlogin;
    this.rv = rv;
    this.extraText = extraText;
    this.unloginIcon = unloginIcon;
    this.unloginText = unloginText;
  }

  @NonNull
  public static FragMeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragMeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragMeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; the cast assumes inflateInternal
    // returns a binding made for this layout id.
    return (FragMeVideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_me_video, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragMeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false, so no parent
    // layout params are applied to the new view.
    return (FragMeVideoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.frag_me_video, null, false, component);
  }

  public static FragMeVideoBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMeVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's protected static bind with the layout id, so the binding class for
    // this layout is chosen for the view.
    return (FragMeVideoBinding)bind(component, view, R.layout.frag_me_video);
  }
}
