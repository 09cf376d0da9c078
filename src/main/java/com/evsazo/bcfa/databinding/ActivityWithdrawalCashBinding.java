/*
 * Holds typed references to the views of the withdrawal cash screen and offers the static ways to
 * obtain them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_withdrawal_cash. Every bind overload ends in the base bind with that same
 * layout id, so a caller either builds the view tree or wraps a tree that already exists. The
 * constructor is protected and only stores views in final fields.
 * ActivityWithdrawalCashBindingImpl below calls it with each view it found in the tree, and the
 * references never change after that.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.statistical.tracker.widget.AdvanceNestedScrollView;
import com.evsazo.lwblibrary.widget.image.CustomImageView;
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView;

/**
 * Abstract, so objects come from the static factories rather than from direct construction.
 */
public abstract class ActivityWithdrawalCashBinding extends ViewDataBinding {
  /**
   * Filled from binding slot 10, the view whose id is R.id.btn. Like every field here it is
   * assigned once in the constructor and never again.
   */
  @NonNull
  public final TextView btn;

  @NonNull
  public final TextView detailsBtn;

  @NonNull
  public final CustomImageView flatClose;

  @NonNull
  public final FrameLayout flatNewer;

  @NonNull
  public final TextView flatTitle;

  @NonNull
  public final CustomImageView imageView2;

  @NonNull
  public final CustomImageView walletIcon;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout priceView;

  @NonNull
  public final RelativeLayout walletTopItem;

  /**
   * The only scrolling container among the fields, taken from slot 2.
   */
  @NonNull
  public final AdvanceNestedScrollView scrollView;

  @NonNull
  public final MediumBoldTextView cnytWithdrawText;

  /**
   * tvGetAmount comes from slot 48, while amountLabel below comes from slot 47.
   */
  @NonNull
  public final TextView tvGetAmount;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final CustomImageView headerIcon;

  @NonNull
  public final CustomImageView arrowIcon;

  @NonNull
  public final CustomImageView withdrawalBankFlag;

  @NonNull
  public final CustomImageView bankIcon;

  @NonNull
  public final RelativeLayout withdrawalBankView;

  @NonNull
  public final TextView moneyHistory;

  @NonNull
  public final CustomImageView moneyHistoryIcon;

  /**
   * Items 1 to 4 each arrive as four views: a container, a flag image, a bold amount text and a
   * second text. For item 1, ActivityWithdrawalCashBindingImpl passes slots 16, 19, 17 and 18 in
   * that field order.
   */
  @NonNull
  public final RelativeLayout withdrawalMoneyItem1;

  @NonNull
  public final CustomImageView withdrawalMoneyItem1Flag;

  @NonNull
  public final MediumBoldTextView withdrawalMoneyItem1Amount;

  @NonNull
  public final TextView withdrawalMoneyItem1Tv;

  @NonNull
  public final RelativeLayout withdrawalMoneyItem2;

  @NonNull
  public final CustomImageView withdrawalMoneyItem2Flag;

  @NonNull
  public final MediumBoldTextView withdrawalMoneyItem2Amount;

  @NonNull
  public final TextView withdrawalMoneyItem2Tv;

  @NonNull
  public final RelativeLayout withdrawalMoneyItem3;

  @NonNull
  public final CustomImageView withdrawalMoneyItem3Flag;

  @NonNull
  public final MediumBoldTextView withdrawalMoneyItem3Amount;

  @NonNull
  public final TextView withdrawalMoneyItem3Tv;

  @NonNull
  public final RelativeLayout withdrawalMoneyItem4;

  @NonNull
  public final CustomImageView withdrawalMoneyItem4Flag;

  @NonNull
  public final MediumBoldTextView withdrawalMoneyItem4Amount;

  @NonNull
  public final TextView withdrawalMoneyItem4Tv;

  /**
   * Item 5 has no bold amount view, only a container, a flag and one text from slot 34. Item 6
   * below is a bare container from slot 36.
   */
  @NonNull
  public final RelativeLayout withdrawalMoneyItem5;

  @NonNull
  public final CustomImageView withdrawalMoneyItem5Flag;

  @NonNull
  public final TextView withdrawalMoneyItem5Text;

  @NonNull
  public final RelativeLayout withdrawalMoneyItem6;

  @NonNull
  public final TextView moneyTitle;

  /**
   * moneyView is slot 11, and the two LinearLayouts below are slots 15 and 32.
   */
  @NonNull
  public final RelativeLayout moneyView;

  @NonNull
  public final LinearLayout moneyView1;

  @NonNull
  public final LinearLayout moneyView2;

  @NonNull
  public final TextView withdrawalStyleDes;

  @NonNull
  public final CustomImageView styleDesIcon;

  @NonNull
  public final TextView styleTitle;

  @NonNull
  public final LinearLayout styleView;

  /**
   * The wx row, like the bank row above, is a container, an icon and a flag image, taken from
   * slots 41, 42 and 43.
   */
  @NonNull
  public final CustomImageView withdrawalWxFlag;

  @NonNull
  public final CustomImageView wxIcon;

  @NonNull
  public final RelativeLayout withdrawalWxView;

  /**
   * Parameters are matched by position, and ActivityWithdrawalCashBindingImpl passes its casts in
   * exactly this order. Swapping two parameters of the same type, such as two TextViews, would
   * silently store the wrong view. Swapping views of different types would fail on the cast there.
   */
  protected ActivityWithdrawalCashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btn, TextView detailsBtn, CustomImageView flatClose, FrameLayout flatNewer,
      TextView flatTitle, CustomImageView imageView2, CustomImageView walletIcon,
      RelativeLayout contentLayout, LinearLayout priceView, RelativeLayout walletTopItem,
      AdvanceNestedScrollView scrollView, MediumBoldTextView cnytWithdrawText, TextView tvGetAmount,
      TextView amountLabel, TextView title, TextView subtitle, CustomImageView headerIcon,
      CustomImageView arrowIcon, CustomImageView withdrawalBankFlag, CustomImageView bankIcon,
      RelativeLayout withdrawalBankView, TextView moneyHistory, CustomImageView moneyHistoryIcon,
      RelativeLayout withdrawalMoneyItem1, CustomImageView withdrawalMoneyItem1Flag,
      MediumBoldTextView withdrawalMoneyItem1Amount, TextView withdrawalMoneyItem1Tv, RelativeLayout withdrawalMoneyItem2,
      CustomImageView withdrawalMoneyItem2Flag, MediumBoldTextView withdrawalMoneyItem2Amount,
      TextView withdrawalMoneyItem2Tv, RelativeLayout withdrawalMoneyItem3, CustomImageView withdrawalMoneyItem3Flag,
      MediumBoldTextView withdrawalMoneyItem3Amount, TextView withdrawalMoneyItem3Tv, RelativeLayout withdrawalMoneyItem4,
      CustomImageView withdrawalMoneyItem4Flag, MediumBoldTextView withdrawalMoneyItem4Amount,
      TextView withdrawalMoneyItem4Tv, RelativeLayout withdrawalMoneyItem5, CustomImageView withdrawalMoneyItem5Flag,
      TextView withdrawalMoneyItem5Text, RelativeLayout withdrawalMoneyItem6, TextView moneyTitle,
      RelativeLayout moneyView, LinearLayout moneyView1, LinearLayout moneyView2,
      TextView withdrawalStyleDes, CustomImageView styleDesIcon, TextView styleTitle,
      LinearLayout styleView, CustomImageView withdrawalWxFlag, CustomImageView wxIcon,
      RelativeLayout withdrawalWxView) {
    // _localFieldCount is the number of observable local fields the base class tracks; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // The arguments are copied as given with no null check, so the caller's lookup must supply
    // every view.
    this.btn = btn;
    this.detailsBtn = detailsBtn;
    this.flatClose = flatClose;
    this.flatNewer = flatNewer;
    this.flatTitle = flatTitle;
    this.imageView2 = imageView2;
    this.walletIcon = walletIcon;
    this.contentLayout = contentLayout;
    this.priceView = priceView;
    this.walletTopItem = walletTopItem;
    this.scrollView = scrollView;
    this.cnytWithdrawText = cnytWithdrawText;
    this.tvGetAmount = tvGetAmount;
    this.amountLabel = amountLabel;
    this.title = title;
    this.subtitle = subtitle;
    this.headerIcon = headerIcon;
    this.arrowIcon = arrowIcon;
    this.withdrawalBankFlag = withdrawalBankFlag;
    this.bankIcon = bankIcon;
    this.withdrawalBankView = withdrawalBankView;
    this.moneyHistory = moneyHistory;
    this.moneyHistoryIcon = moneyHistoryIcon;
    this.withdrawalMoneyItem1 = withdrawalMoneyItem1;
    this.withdrawalMoneyItem1Flag = withdrawalMoneyItem1Flag;
    this.withdrawalMoneyItem1Amount = withdrawalMoneyItem1Amount;
    this.withdrawalMoneyItem1Tv = withdrawalMoneyItem1Tv;
    this.withdrawalMoneyItem2 = withdrawalMoneyItem2;
    this.withdrawalMoneyItem2Flag = withdrawalMoneyItem2Flag;
    this.withdrawalMoneyItem2Amount = withdrawalMoneyItem2Amount;
    this.withdrawalMoneyItem2Tv = withdrawalMoneyItem2Tv;
    this.withdrawalMoneyItem3 = withdrawalMoneyItem3;
    this.withdrawalMoneyItem3Flag = withdrawalMoneyItem3Flag;
    this.withdrawalMoneyItem3Amount = withdrawalMoneyItem3Amount;
    this.withdrawalMoneyItem3Tv = withdrawalMoneyItem3Tv;
    this.withdrawalMoneyItem4 = withdrawalMoneyItem4;
    this.withdrawalMoneyItem4Flag = withdrawalMoneyItem4Flag;
    this.withdrawalMoneyItem4Amount = withdrawalMoneyItem4Amount;
    this.withdrawalMoneyItem4Tv = withdrawalMoneyItem4Tv;
    this.withdrawalMoneyItem5 = withdrawalMoneyItem5;
    this.withdrawalMoneyItem5Flag = withdrawalMoneyItem5Flag;
    this.withdrawalMoneyItem5Text = withdrawalMoneyItem5Text;
    this.withdrawalMoneyItem6 = withdrawalMoneyItem6;
    this.moneyTitle = moneyTitle;
    this.moneyView = moneyView;
    this.moneyView1 = moneyView1;
    this.moneyView2 = moneyView2;
    this.withdrawalStyleDes = withdrawalStyleDes;
    this.styleDesIcon = styleDesIcon;
    this.styleTitle = styleTitle;
    this.styleView = styleView;
    this.withdrawalWxFlag = withdrawalWxFlag;
    this.wxIcon = wxIcon;
    this.withdrawalWxView = withdrawalWxView;
  }

  /**
   * Uses the default binding component and, through the two-argument overload, a null root with
   * attachToRoot false. The caller then has to attach getRoot() itself.
   */
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Following LayoutInflater rules, root supplies layout parameters, and attachToRoot decides
   * whether the new tree is also added to it.
   */
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call or the one below with the layout id of this screen.
    return ViewDataBinding.<ActivityWithdrawalCashBinding>inflateInternal(inflater, R.layout.activity_withdrawal_cash, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null root and false to the four-argument overload.
    return ViewDataBinding.<ActivityWithdrawalCashBinding>inflateInternal(inflater, R.layout.activity_withdrawal_cash, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_withdrawal_cash layout; this
   * overload supplies the default component.
   */
  public static ActivityWithdrawalCashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalCashBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general binding for the layout id, which is narrowed here with a
    // cast.
    return (ActivityWithdrawalCashBinding)bind(component, view, R.layout.activity_withdrawal_cash);
  }
}
