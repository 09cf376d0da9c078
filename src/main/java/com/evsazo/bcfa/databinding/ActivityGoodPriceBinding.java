/*
 * Declares typed, final references to the thirteen named views of the good price layout, plus
 * static factories that inflate or bind that layout. Overloads without a component argument
 * forward to their counterparts, passing DataBindingUtil's default component. The inflate variants
 * end in inflateInternal with R.layout.activity_good_price, and the bind variants wrap a view that
 * is already inflated. A subclass such as ActivityGoodPriceBindingImpl supplies every view through
 * the protected constructor.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityGoodPriceBinding extends ViewDataBinding {
  /**
   * Final, set once by the constructor; the same holds for every view field below.
   */
  @NonNull
  public final LRecyclerView recyclerView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * One of two MagicIndicator fields; topIndicator below is the other, so each must receive its
   * own view from the subclass.
   */
  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final CustomImageView backImage;

  @NonNull
  public final CustomImageView titleBgImage;

  @NonNull
  public final CustomImageView headerImage;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomImageView iconImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout titleView;

  @NonNull
  public final MagicIndicator topIndicator;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order defines which view lands in which field; the subclass must cast and pass its
   * slots in exactly this order.
   */
  protected ActivityGoodPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LRecyclerView recyclerView, CollapsingToolbarLayout collapsingToolbar,
      MagicIndicator tabIndicator, ViewFlipper viewFlipper, CustomImageView backImage,
      CustomImageView titleBgImage, CustomImageView headerImage, AppBarLayout appBarLayout,
      CustomImageView iconImage, LinearLayout linearLayout, RelativeLayout titleView,
      MagicIndicator topIndicator, ViewPager viewPager) {
    // _localFieldCount sizes ViewDataBinding's tracking of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.collapsingToolbar = collapsingToolbar;
    this.tabIndicator = tabIndicator;
    this.viewFlipper = viewFlipper;
    this.backImage = backImage;
    this.titleBgImage = titleBgImage;
    this.headerImage = headerImage;
    this.appBarLayout = appBarLayout;
    this.iconImage = iconImage;
    this.linearLayout = linearLayout;
    this.titleView = titleView;
    this.topIndicator = topIndicator;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityGoodPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToRoot false, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGoodPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent the inflated view is attached to nothing, so the caller adds getRoot() to
    // its hierarchy itself.
    return ViewDataBinding.<ActivityGoodPriceBinding>inflateInternal(inflater, R.layout.activity_good_price, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityGoodPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only has an effect when root is non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGoodPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Shares the layout id with the other factories, so all of them produce bindings for the same
    // view tree.
    return ViewDataBinding.<ActivityGoodPriceBinding>inflateInternal(inflater, R.layout.activity_good_price, root, attachToRoot, bindingComponent);
  }

  public static ActivityGoodPriceBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads that take none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGoodPriceBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the binding lookup which layout the view was inflated from; the result
    // is cast to this type.
    return (ActivityGoodPriceBinding)bind(bindingComponent, view, R.layout.activity_good_price);
  }
}
