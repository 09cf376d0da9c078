/*
 * Gives typed, non-null access to the six views of the image selector layout, along with the
 * static entry points that create that access. Every factory ends in one of two ViewDataBinding
 * calls keyed by ResourceIds.LayoutIds.fragImageSelector. inflateInternal builds a new view tree
 * and its binding, while bind attaches a binding to a tree that already exists. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent(), so a caller mostly just
 * chooses between inflating and binding. The view fields are final and set once in the
 * constructor, which the concrete subclass calls with views it has already looked up.
 */
package com.evsazo.lwblibrary.databinding;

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
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.lwblibrary.ResourceIds;

@SuppressWarnings("this-escape")
public abstract class FragImageSelectorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout selectedLayout;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView selectedRecyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView nextText;

  /**
   * Only stores the references the subclass found and does no lookup of its own. _localFieldCount
   * is the number of observable fields the base class tracks for this binding.
   */
  protected FragImageSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llSelected, RelativeLayout rlParent, RecyclerView rv, RecyclerView rvSelected,
      TextView tvEmpty, TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedLayout = llSelected;
    this.parentLayout = rlParent;
    this.recyclerView = rv;
    this.selectedRecyclerView = rvSelected;
    this.emptyText = tvEmpty;
    this.nextText = tvNext;
  }

  @NonNull
  public static FragImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false. The root therefore comes back detached, and the
    // inflater applies none of the root's XML layout params.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Giving the future parent with attachToRoot false lets that parent's type build the root's
    // layout params while leaving the root unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragImageSelectorBinding>inflateInternal(inflater, ResourceIds.LayoutIds.fragImageSelector, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static FragImageSelectorBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragImageSelectorBinding>inflateInternal(inflater, ResourceIds.LayoutIds.fragImageSelector, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from the selector layout, because
   * ViewDataBinding.bind picks the binding by that layout id.
   */
  public static FragImageSelectorBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static FragImageSelectorBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (FragImageSelectorBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutIds.fragImageSelector);
  }
}
