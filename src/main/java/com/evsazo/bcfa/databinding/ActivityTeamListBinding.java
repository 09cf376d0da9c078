/*
 * Gives typed access to the activity_team_list layout, exposing its LRecyclerView as a final
 * field. Each inflate and bind overload ends in the same layout resource. The shorter overloads
 * supply the default binding component and delegate to the deprecated forms with an explicit
 * component, which call ViewDataBinding to inflate or bind and return this type.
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
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public abstract class ActivityTeamListBinding extends ViewDataBinding {
  /**
   * The list view taken from the layout; it is assigned once in the constructor and never null.
   */
  @NonNull
  public final LRecyclerView listView;

  /**
   * The subclass finds the LRecyclerView and supplies it; the field count is forwarded unchanged
   * to the base class.
   */
  protected ActivityTeamListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LRecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }

  @NonNull
  public static ActivityTeamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTeamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityTeamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This and the two-argument form below are the only overloads that name the layout id.
    return ViewDataBinding.<ActivityTeamListBinding>inflateInternal(inflater, R.layout.activity_team_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityTeamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<ActivityTeamListBinding>inflateInternal(inflater, R.layout.activity_team_list, null, false, component);
  }

  public static ActivityTeamListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTeamListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind being given this binding's own layout id.
    return (ActivityTeamListBinding)bind(component, view, R.layout.activity_team_list);
  }
}
