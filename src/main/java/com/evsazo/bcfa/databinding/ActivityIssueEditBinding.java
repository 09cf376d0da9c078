/*
 * Holds typed, final references to the views of the activity_issue_edit layout, so callers reach
 * each view through a field instead of a lookup by id. A concrete subclass finds the views and
 * passes each one to the protected constructor. The static inflate overloads inflate the layout
 * through ViewDataBinding.inflateInternal. The bind overloads wrap a view tree that is already
 * inflated, using the same layout id. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that accept one, so every
 * path ends in one of two library calls.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.bottomsheet.BottomSheetLayout;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView;
import com.evsazo.lwblibrary.widget.textview.CustomTextView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

/**
 * Every field is public, final and marked NonNull, so each reference is fixed when the constructor
 * runs. The NonNull mark holds only if the subclass passes a real view for every parameter.
 */
public abstract class ActivityIssueEditBinding extends ViewDataBinding {
  @NonNull
    public final LinearLayout backBtn;

  @NonNull
    public final BottomSheetLayout bottomSheet;

  @NonNull
    public final BottomSheetLayout bottomSheetAlt;

  @NonNull
    public final RelativeLayout topBar;

  @NonNull
    public final CardView cardView;

  @NonNull
    public final EditText titleEdit;

  @NonNull
    public final EditText contentEdit;

  @NonNull
    public final RelativeLayout layoutProductTitle;

  @NonNull
    public final TextView labelOne;

  @NonNull
    public final CustomTextView customTextView;

  @NonNull
    public final TextView textViewTwo;

  @NonNull
    public final CustomRoundImageView roundImage;

  @NonNull
    public final RelativeLayout layoutPhoto;

  @NonNull
    public final CustomImageView imageView;

  @NonNull
    public final View lineProductTitle;

  @NonNull
    public final LinearLayout llVlogHint;

  @NonNull
    public final CustomImageView photoFlag;

  @NonNull
    public final MediumBoldTextView price;

  @NonNull
    public final MediumBoldTextView priceBold;

  @NonNull
    public final TextView textViewA;

  @NonNull
    public final TextView textViewB;

  @NonNull
    public final LinearLayout productPriceView;

  @NonNull
    public final CustomRoundImageView productRoundImage;

  @NonNull
    public final TextView productTextView;

  @NonNull
    public final RelativeLayout productView;

  @NonNull
    public final LinearLayoutCompat toolbarCompat;

  @NonNull
    public final RelativeLayout pubTop;

  @NonNull
    public final RecyclerView recyclerView;

  @NonNull
    public final TextView textViewC;

  @NonNull
    public final TextView textViewD;

  @NonNull
    public final TextView textViewE;

  @NonNull
    public final LinearLayout vlogContainer;

  @NonNull
    public final TextView vlogHintText;

  @NonNull
    public final TextView vlogLabel;

  @NonNull
    public final RelativeLayout rlPhotoContainer;

  /**
   * Views are assigned by position, and many parameters share a type (eleven TextViews, four
   * RelativeLayouts). Swapping two arguments of the same type would still compile but would bind
   * the wrong views. _localFieldCount goes to the base class unchanged; it is the number of
   * observable fields the base tracks.
   */
  protected ActivityIssueEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout backBtn, BottomSheetLayout bottomSheet, BottomSheetLayout bottomSheetAlt,
      RelativeLayout topBar, CardView cardView, EditText titleEdit, EditText contentEdit,
      RelativeLayout layoutProductTitle, TextView labelOne, CustomTextView customTextView,
      TextView textViewTwo, CustomRoundImageView roundImage, RelativeLayout layoutPhoto,
      CustomImageView imageView, View lineProductTitle, LinearLayout llVlogHint,
      CustomImageView photoFlag, MediumBoldTextView price, MediumBoldTextView priceBold,
      TextView textViewA, TextView textViewB, LinearLayout productPriceView,
      CustomRoundImageView productRoundImage, TextView productTextView, RelativeLayout productView,
      LinearLayoutCompat toolbarCompat, RelativeLayout pubTop, RecyclerView recyclerView,
      TextView textViewC, TextView textViewD, TextView textViewE, LinearLayout vlogContainer,
      TextView vlogHintText, TextView vlogLabel, RelativeLayout rlPhotoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.bottomSheet = bottomSheet;
    this.bottomSheetAlt = bottomSheetAlt;
    this.topBar = topBar;
    this.cardView = cardView;
    this.titleEdit = titleEdit;
    this.contentEdit = contentEdit;
    this.layoutProductTitle = layoutProductTitle;
    this.labelOne = labelOne;
    this.customTextView = customTextView;
    this.textViewTwo = textViewTwo;
    this.roundImage = roundImage;
    this.layoutPhoto = layoutPhoto;
    this.imageView = imageView;
    this.lineProductTitle = lineProductTitle;
    this.llVlogHint = llVlogHint;
    this.photoFlag = photoFlag;
    this.price = price;
    this.priceBold = priceBold;
    this.textViewA = textViewA;
    this.textViewB = textViewB;
    this.productPriceView = productPriceView;
    this.productRoundImage = productRoundImage;
    this.productTextView = productTextView;
    this.productView = productView;
    this.toolbarCompat = toolbarCompat;
    this.pubTop = pubTop;
    this.recyclerView = recyclerView;
    this.textViewC = textViewC;
    this.textViewD = textViewD;
    this.textViewE = textViewE;
    this.vlogContainer = vlogContainer;
    this.vlogHintText = vlogHintText;
    this.vlogLabel = vlogLabel;
    this.rlPhotoContainer = rlPhotoContainer;
  }

  /**
   * Inflates with no parent, so the returned root is not attached to anything and its root layout
   * params are not resolved against a container.
   */
  @NonNull
  public static ActivityIssueEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIssueEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the caller must add binding.getRoot() to the
    // screen, for example through setContentView.
    return ViewDataBinding.<ActivityIssueEditBinding>inflateInternal(inflater, R.layout.activity_issue_edit, null, false, component);
  }

  /**
   * The root supplies layout params for the inflated view; when attachToRoot is true the inflated
   * view is also added to it.
   */
  @NonNull
  public static ActivityIssueEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityIssueEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIssueEditBinding>inflateInternal(inflater, R.layout.activity_issue_edit, root, attachToRoot, component);
  }

  /**
   * The view passed in should come from inflating activity_issue_edit, since the lookup is keyed
   * to that layout id.
   */
  public static ActivityIssueEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIssueEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library mapping activity_issue_edit to a subclass of this type.
    return (ActivityIssueEditBinding)bind(component, view, R.layout.activity_issue_edit);
  }
}
