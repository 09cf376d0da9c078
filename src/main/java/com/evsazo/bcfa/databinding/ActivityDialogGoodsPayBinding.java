/*
 * Holds typed references to the child views of the activity_dialog_goods_pay layout and offers
 * static entry points that either inflate that layout or bind a view already inflated from it.
 * Every entry point ends in ViewDataBinding's bind or inflateInternal with the same layout id. The
 * overloads without a component argument pass DataBindingUtil's default component. The class is
 * abstract, so instances come from a subclass that locates each child and hands it to the
 * protected constructor, which stores it in a final field for callers to read directly.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.image.OriginalImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;
import com.suke.widget.SwitchButton;

public abstract class ActivityDialogGoodsPayBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView customImage1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * The only SwitchButton here, from the com.suke.widget library; the matching layout element must
   * be that class for the typed field to hold it.
   */
  @NonNull
  public final SwitchButton switchButton1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final CustomImageView customImage2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final MediumBoldTextView boldText1;

  @NonNull
  public final MediumBoldTextView boldText2;

  @NonNull
  public final MediumBoldTextView boldText3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final CustomImageView customImage3;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final MediumBoldTextView boldText4;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final MediumBoldTextView boldText5;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final MediumBoldTextView boldText6;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final CustomImageView customImage4;

  /**
   * The OriginalImageView fields use a different lwblibrary image class from the CustomImageView
   * fields, so calls available on one may not exist on the other.
   */
  @NonNull
  public final OriginalImageView originalImage1;

  @NonNull
  public final OriginalImageView originalImage2;

  /**
   * Typed as a plain View, so only View methods are reachable through this field without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final MediumBoldTextView boldText7;

  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * The only EditText in the binding. The binding stores no copy of its text, so callers read it
   * at the moment they need the input.
   */
  @NonNull
  public final EditText editText1;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final CustomImageView customImage5;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final MediumBoldTextView boldText8;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final CustomImageView customImage6;

  @NonNull
  public final RelativeLayout relativeLayout4;

  @NonNull
  public final CustomImageView customImage7;

  @NonNull
  public final RelativeLayout relativeLayout5;

  @NonNull
  public final CustomImageView customImage8;

  @NonNull
  public final RelativeLayout relativeLayout6;

  @NonNull
  public final CustomImageView customImage9;

  @NonNull
  public final LinearLayout linearLayout7;

  /**
   * The only CardView here, which needs the androidx cardview dependency present at runtime.
   */
  @NonNull
  public final CardView cardView1;

  @NonNull
  public final RelativeLayout relativeLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final MediumBoldTextView boldText9;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final MediumBoldTextView boldText10;

  @NonNull
  public final MediumBoldTextView boldText11;

  @NonNull
  public final MediumBoldTextView boldText12;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final RelativeLayout relativeLayout8;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final CustomImageView customImage10;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final CustomImageView customImage11;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final RelativeLayout relativeLayout9;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final CustomImageView customImage12;

  @NonNull
  public final TextView textView42;

  /**
   * Arguments arrive in exactly the declared field order. Many share a type, so swapping two
   * TextViews or two CustomImageViews still compiles but wires each field to the wrong view; match
   * positions carefully when editing.
   */
  protected ActivityDialogGoodsPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView customImage1, RelativeLayout relativeLayout1, SwitchButton switchButton1,
      TextView textView1, CustomImageView customImage2, TextView textView2, TextView textView3,
      LinearLayout linearLayout1, TextView textView4, LinearLayout linearLayout2,
      LinearLayout linearLayout3, MediumBoldTextView boldText1, MediumBoldTextView boldText2,
      MediumBoldTextView boldText3, TextView textView5, TextView textView6, TextView textView7,
      TextView textView8, TextView textView9, CustomImageView customImage3, TextView textView10,
      TextView textView11, TextView textView12, TextView textView13, MediumBoldTextView boldText4,
      TextView textView14, TextView textView15, TextView textView16, MediumBoldTextView boldText5,
      TextView textView17, TextView textView18, MediumBoldTextView boldText6, TextView textView19,
      TextView textView20, TextView textView21, TextView textView22, TextView textView23,
      CustomImageView customImage4, OriginalImageView originalImage1,
      OriginalImageView originalImage2, View divider, RelativeLayout relativeLayout2,
      LinearLayout linearLayout4, TextView textView24, RelativeLayout relativeLayout3,
      MediumBoldTextView boldText7, LinearLayout linearLayout5, EditText editText1,
      TextView textView25, CustomImageView customImage5, TextView textView26,
      LinearLayout linearLayout6, MediumBoldTextView boldText8, TextView textView27,
      TextView textView28, CustomImageView customImage6, RelativeLayout relativeLayout4,
      CustomImageView customImage7, RelativeLayout relativeLayout5, CustomImageView customImage8,
      RelativeLayout relativeLayout6, CustomImageView customImage9,
      LinearLayout linearLayout7, CardView cardView1, RelativeLayout relativeLayout7,
      LinearLayout linearLayout8, MediumBoldTextView boldText9, TextView textView29,
      TextView textView30, TextView textView31, TextView textView32,
      MediumBoldTextView boldText10, MediumBoldTextView boldText11, MediumBoldTextView boldText12,
      TextView textView33, TextView textView34, TextView textView35,
      RelativeLayout relativeLayout8, LinearLayout linearLayout9,
      TextView textView36, TextView textView37, CustomImageView customImage10,
      TextView textView38, TextView textView39, CustomImageView customImage11,
      TextView textView40, LinearLayout linearLayout10, LinearLayout linearLayout11,
      RelativeLayout relativeLayout9, TextView textView41,
      CustomImageView customImage12, TextView textView42) {
    // The component, the root view and the local field count go straight to ViewDataBinding, which
    // keeps them; the root is what getRoot returns later.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment mirrors one parameter, so adding or removing a view means changing a field,
    // a parameter and an assignment together, in the same position.
    this.customImage1 = customImage1;
    this.relativeLayout1 = relativeLayout1;
    this.switchButton1 = switchButton1;
    this.textView1 = textView1;
    this.customImage2 = customImage2;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.linearLayout1 = linearLayout1;
    this.textView4 = textView4;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.boldText1 = boldText1;
    this.boldText2 = boldText2;
    this.boldText3 = boldText3;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.customImage3 = customImage3;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.boldText4 = boldText4;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.boldText5 = boldText5;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.boldText6 = boldText6;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.customImage4 = customImage4;
    this.originalImage1 = originalImage1;
    this.originalImage2 = originalImage2;
    this.divider = divider;
    this.relativeLayout2 = relativeLayout2;
    this.linearLayout4 = linearLayout4;
    this.textView24 = textView24;
    this.relativeLayout3 = relativeLayout3;
    this.boldText7 = boldText7;
    this.linearLayout5 = linearLayout5;
    this.editText1 = editText1;
    this.textView25 = textView25;
    this.customImage5 = customImage5;
    this.textView26 = textView26;
    this.linearLayout6 = linearLayout6;
    this.boldText8 = boldText8;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.customImage6 = customImage6;
    this.relativeLayout4 = relativeLayout4;
    this.customImage7 = customImage7;
    this.relativeLayout5 = relativeLayout5;
    this.customImage8 = customImage8;
    this.relativeLayout6 = relativeLayout6;
    this.customImage9 = customImage9;
    this.linearLayout7 = linearLayout7;
    this.cardView1 = cardView1;
    this.relativeLayout7 = relativeLayout7;
    this.linearLayout8 = linearLayout8;
    this.boldText9 = boldText9;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.boldText10 = boldText10;
    this.boldText11 = boldText11;
    this.boldText12 = boldText12;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.relativeLayout8 = relativeLayout8;
    this.linearLayout9 = linearLayout9;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.customImage10 = customImage10;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.customImage11 = customImage11;
    this.textView40 = textView40;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.relativeLayout9 = relativeLayout9;
    this.textView41 = textView41;
    this.customImage12 = customImage12;
    this.textView42 = textView42;
  }

  /**
   * Binds a view that was already inflated from activity_dialog_goods_pay, using the default
   * component. Use this when something else did the inflating, such as a dialog that set its
   * content from the layout id.
   */
  public static ActivityDialogGoodsPayBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component, which may be null. The base bind looks
   * up the binding for the given layout id, which is why its result can be cast to this type.
   */
  @Deprecated
  public static ActivityDialogGoodsPayBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ActivityDialogGoodsPayBinding)bind(component, view, R.layout.activity_dialog_goods_pay);
  }

  /**
   * Inflates the layout with no parent, so the root's layout_* attributes have no container to
   * resolve against and the caller must add the root somewhere itself.
   */
  @NonNull
  public static ActivityDialogGoodsPayBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A non-null parent lets the root's layout_* attributes resolve into real layout params.
   * attachToParent true adds the root to the parent at once; pass false when the parent, such as
   * an adapter or dialog, adds the view itself later.
   */
  @NonNull
  public static ActivityDialogGoodsPayBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated full form that all inflating overloads reach, either directly or through
   * inflateViewWithComponent. It inflates by layout id and casts the result to this type.
   */
  @Deprecated
  @NonNull
  public static ActivityDialogGoodsPayBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return (ActivityDialogGoodsPayBinding)inflateInternal(inflater, R.layout.activity_dialog_goods_pay, parent, attachToParent, component);
  }

  /**
   * Same as the full form with a null parent and attachToParent false, so the root is returned
   * detached and without parent layout params.
   */
  @Deprecated
  @NonNull
  public static ActivityDialogGoodsPayBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityDialogGoodsPayBinding)inflateInternal(inflater, R.layout.activity_dialog_goods_pay, null, false, component);
  }
}
