/*
 * Exposes the four views of the includeLayoutEmpty layout as final typed fields: a
 * LinearLayoutCompat root, a CustomImageView, an AppCompatTextView and a TextView. It also offers
 * static factories that create or attach this binding. Here the factories are named inflateView
 * rather than inflate. Each overload fills in the arguments it lacks and ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * ResourceIds.LayoutIds.includeLayoutEmpty. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

@SuppressWarnings("this-escape")
public abstract class IncludeLayoutEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorAction;

  @NonNull
  public final CustomImageView errorIconView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final LinearLayoutCompat emptyLayout;

  /**
   * Parameter names differ from field names. errorIcon goes to errorIconView, errorText to message
   * and layoutEmpty to emptyLayout, so a change on either side must keep this pairing.
   */
  protected IncludeLayoutEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorAction, CustomImageView errorIcon, AppCompatTextView errorText,
      LinearLayoutCompat layoutEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorAction = errorAction;
    this.errorIconView = errorIcon;
    this.message = errorText;
    this.emptyLayout = layoutEmpty;
  }

  @NonNull
  public static IncludeLayoutEmptyBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are not applied until the caller
    // adds it to a view group.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeLayoutEmptyBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying the parent lets its type create the root's layout params. attachToRoot decides
    // whether the root is also added to that parent.
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static IncludeLayoutEmptyBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IncludeLayoutEmptyBinding>inflateInternal(inflater, ResourceIds.LayoutIds.includeLayoutEmpty, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static IncludeLayoutEmptyBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncludeLayoutEmptyBinding>inflateInternal(inflater, ResourceIds.LayoutIds.includeLayoutEmpty, null, false, component);
  }

  /**
   * Expects the root of a tree inflated from includeLayoutEmpty. bind looks up or creates the
   * binding for that tree instead of inflating a new one.
   */
  public static IncludeLayoutEmptyBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static IncludeLayoutEmptyBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (IncludeLayoutEmptyBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutIds.includeLayoutEmpty);
  }
}
