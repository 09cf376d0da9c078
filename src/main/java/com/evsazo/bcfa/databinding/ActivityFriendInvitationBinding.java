/*
 * Declares typed, final references to the views of the friend invitation layout, plus static
 * factories that inflate or bind that layout. Each overload without a component argument forwards
 * to its counterpart, passing DataBindingUtil's default component. The inflate variants end in
 * inflateInternal with R.layout.activity_friend_invitation, and the bind variants wrap a view that
 * is already inflated. A subclass such as ActivityFriendInvitationBindingImpl fills the fields
 * once through the protected constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public abstract class ActivityFriendInvitationBinding extends ViewDataBinding {
  /**
   * Final fields set only by the constructor, so each keeps pointing at the same view for the
   * binding's lifetime.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final CustomImageView imageView;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final LRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomImageView backImage;

  /**
   * Receives views already cast by the subclass, in this parameter order; the subclass must pass
   * its array slots in exactly this order.
   */
  protected ActivityFriendInvitationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView, CustomImageView imageView, TextView ruleText,
      LRecyclerView recyclerView, RelativeLayout titleView, LinearLayout linearLayout,
      CustomImageView backImage) {
    // _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.imageView = imageView;
    this.ruleText = ruleText;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.linearLayout = linearLayout;
    this.backImage = backImage;
  }

  @NonNull
  public static ActivityFriendInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFriendInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and false, the inflated view is attached to nothing, so the caller must
    // add getRoot() to its own hierarchy.
    return ViewDataBinding.<ActivityFriendInvitationBinding>inflateInternal(inflater, R.layout.activity_friend_invitation, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityFriendInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only has an effect when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFriendInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityFriendInvitationBinding>inflateInternal(inflater, R.layout.activity_friend_invitation, root, attachToRoot, bindingComponent);
  }

  public static ActivityFriendInvitationBinding bind(@NonNull View view) {
    // Uses the default component, matching inflate(inflater) for views created without an explicit
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFriendInvitationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the binding lookup which layout the view was inflated from; the result
    // is cast to this type.
    return (ActivityFriendInvitationBinding)bind(bindingComponent, view, R.layout.activity_friend_invitation);
  }
}
