/*
 * Declares the view handles for the item_bigbox layout and the static factories that inflate or
 * attach a binding for it. The handles cover image widgets, text views, a container, a nested
 * RecyclerView and a divider. The protected constructor copies each view it is given into a final
 * public field, so callers reach views directly without findViewById. The factories without a
 * component fill in DataBindingUtil's default one and end in ViewDataBinding's shared routines
 * with R.layout.item_bigbox, casting the result to this type.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.image.OriginalImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

public abstract class ItemBigboxBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView coverImage;

  @NonNull
  public final CustomImageView thumbnailImage;

  @NonNull
  public final CustomImageView iconImage;

  /**
   * Typed as plain View, so any view class used for it in the layout fits, and only View methods
   * are reachable through this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final OriginalImageView bigImage;

  @NonNull
  public final CustomRoundImageView roundAvatar;

  @NonNull
  public final CustomImageView bannerImage;

  @NonNull
  public final CustomImageView badgeImage;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MediumBoldTextView nameText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView footerText;

  /**
   * The parameters are positional, and many share the TextView or CustomImageView type, so a
   * subclass that passes them out of order still compiles but wires the wrong view to a field.
   */
  protected ItemBigboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView coverImage, CustomImageView thumbnailImage, CustomImageView iconImage,
      View divider, OriginalImageView bigImage, CustomRoundImageView roundAvatar,
      CustomImageView bannerImage, CustomImageView badgeImage, LinearLayout itemContainer,
      RecyclerView recyclerView, TextView titleText, TextView subtitleText, TextView timeText,
      TextView statusText, MediumBoldTextView nameText, TextView descriptionText,
      TextView footerText) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.thumbnailImage = thumbnailImage;
    this.iconImage = iconImage;
    this.divider = divider;
    this.bigImage = bigImage;
    this.roundAvatar = roundAvatar;
    this.bannerImage = bannerImage;
    this.badgeImage = badgeImage;
    this.itemContainer = itemContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.nameText = nameText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
  }

  @NonNull
  public static ItemBigboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBigboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent with attachToRoot false lets the parent's layout params apply without
    // adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBigboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on inflateInternal returning the binding made for this layout id.
    return (ItemBigboxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bigbox, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemBigboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and no attaching.
    return (ItemBigboxBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_bigbox, null, false, component);
  }

  public static ItemBigboxBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBigboxBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to ViewDataBinding's protected static bind, so the binding class for
    // this layout is chosen.
    return (ItemBigboxBinding)bind(component, view, R.layout.item_bigbox);
  }
}
