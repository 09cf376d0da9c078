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
 * Holds the id-bearing views of activity_withdrawal_cash. Each field is final and set once in the
 * constructor, so a view reference stays the same for the life of the binding.
 */
public abstract class ActivityWithdrawalCashBinding extends ViewDataBinding {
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
  public final CustomImageView topIcon;

  @NonNull
  public final CustomImageView walletIcon;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout priceView;

  @NonNull
  public final RelativeLayout walletTopItem;

  @NonNull
  public final AdvanceNestedScrollView scrollView;

  @NonNull
  public final MediumBoldTextView cnytWithdrawText;

  @NonNull
  public final TextView getAmount;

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
  public final CustomImageView bankFlag;

  @NonNull
  public final CustomImageView bankIcon;

  @NonNull
  public final RelativeLayout bankView;

  @NonNull
  public final TextView moneyHistory;

  @NonNull
  public final CustomImageView moneyHistoryIcon;

  @NonNull
  public final RelativeLayout moneyItem1;

  @NonNull
  public final CustomImageView moneyItem1Flag;

  @NonNull
  public final MediumBoldTextView moneyItem1Amount;

  @NonNull
  public final TextView moneyItem1Text;

  @NonNull
  public final RelativeLayout moneyItem2;

  @NonNull
  public final CustomImageView moneyItem2Flag;

  @NonNull
  public final MediumBoldTextView moneyItem2Amount;

  @NonNull
  public final TextView moneyItem2Text;

  @NonNull
  public final RelativeLayout moneyItem3;

  @NonNull
  public final CustomImageView moneyItem3Flag;

  @NonNull
  public final MediumBoldTextView moneyItem3Amount;

  @NonNull
  public final TextView moneyItem3Text;

  @NonNull
  public final RelativeLayout moneyItem4;

  @NonNull
  public final CustomImageView moneyItem4Flag;

  @NonNull
  public final MediumBoldTextView moneyItem4Amount;

  @NonNull
  public final TextView moneyItem4Text;

  @NonNull
  public final RelativeLayout moneyItem5;

  @NonNull
  public final CustomImageView moneyItem5Flag;

  @NonNull
  public final TextView moneyItem5Text;

  @NonNull
  public final RelativeLayout moneyItem6;

  @NonNull
  public final TextView moneyTitle;

  @NonNull
  public final RelativeLayout moneyView;

  @NonNull
  public final LinearLayout moneyView1;

  @NonNull
  public final LinearLayout moneyView2;

  @NonNull
  public final TextView styleDes;

  @NonNull
  public final CustomImageView styleDesIcon;

  @NonNull
  public final TextView styleTitle;

  @NonNull
  public final LinearLayout styleView;

  @NonNull
  public final CustomImageView wxFlag;

  @NonNull
  public final CustomImageView wxIcon;

  @NonNull
  public final RelativeLayout wxView;

  /**
   * Parameter order must match the order the subclass passes its casts in. Many neighbours share a
   * type, such as TextView or CustomImageView, so swapping two of them still compiles but silently
   * wires the wrong view into a field.
   */
  protected ActivityWithdrawalCashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btn, TextView detailsBtn, CustomImageView flatClose, FrameLayout flatNewer,
      TextView flatTitle, CustomImageView topIcon, CustomImageView walletIcon,
      RelativeLayout contentLayout, LinearLayout priceView, RelativeLayout walletTopItem,
      AdvanceNestedScrollView scrollView, MediumBoldTextView cnytWithdrawText, TextView getAmount,
      TextView amountLabel, TextView title, TextView subtitle, CustomImageView headerIcon,
      CustomImageView arrowIcon, CustomImageView bankFlag, CustomImageView bankIcon,
      RelativeLayout bankView, TextView moneyHistory, CustomImageView moneyHistoryIcon,
      RelativeLayout moneyItem1, CustomImageView moneyItem1Flag,
      MediumBoldTextView moneyItem1Amount, TextView moneyItem1Text, RelativeLayout moneyItem2,
      CustomImageView moneyItem2Flag, MediumBoldTextView moneyItem2Amount,
      TextView moneyItem2Text, RelativeLayout moneyItem3, CustomImageView moneyItem3Flag,
      MediumBoldTextView moneyItem3Amount, TextView moneyItem3Text, RelativeLayout moneyItem4,
      CustomImageView moneyItem4Flag, MediumBoldTextView moneyItem4Amount,
      TextView moneyItem4Text, RelativeLayout moneyItem5, CustomImageView moneyItem5Flag,
      TextView moneyItem5Text, RelativeLayout moneyItem6, TextView moneyTitle,
      RelativeLayout moneyView, LinearLayout moneyView1, LinearLayout moneyView2,
      TextView styleDes, CustomImageView styleDesIcon, TextView styleTitle,
      LinearLayout styleView, CustomImageView wxFlag, CustomImageView wxIcon,
      RelativeLayout wxView) {
    // _localFieldCount tells the base class how many observable local fields to track. The
    // subclass passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.detailsBtn = detailsBtn;
    this.flatClose = flatClose;
    this.flatNewer = flatNewer;
    this.flatTitle = flatTitle;
    this.topIcon = topIcon;
    this.walletIcon = walletIcon;
    this.contentLayout = contentLayout;
    this.priceView = priceView;
    this.walletTopItem = walletTopItem;
    this.scrollView = scrollView;
    this.cnytWithdrawText = cnytWithdrawText;
    this.getAmount = getAmount;
    this.amountLabel = amountLabel;
    this.title = title;
    this.subtitle = subtitle;
    this.headerIcon = headerIcon;
    this.arrowIcon = arrowIcon;
    this.bankFlag = bankFlag;
    this.bankIcon = bankIcon;
    this.bankView = bankView;
    this.moneyHistory = moneyHistory;
    this.moneyHistoryIcon = moneyHistoryIcon;
    this.moneyItem1 = moneyItem1;
    this.moneyItem1Flag = moneyItem1Flag;
    this.moneyItem1Amount = moneyItem1Amount;
    this.moneyItem1Text = moneyItem1Text;
    this.moneyItem2 = moneyItem2;
    this.moneyItem2Flag = moneyItem2Flag;
    this.moneyItem2Amount = moneyItem2Amount;
    this.moneyItem2Text = moneyItem2Text;
    this.moneyItem3 = moneyItem3;
    this.moneyItem3Flag = moneyItem3Flag;
    this.moneyItem3Amount = moneyItem3Amount;
    this.moneyItem3Text = moneyItem3Text;
    this.moneyItem4 = moneyItem4;
    this.moneyItem4Flag = moneyItem4Flag;
    this.moneyItem4Amount = moneyItem4Amount;
    this.moneyItem4Text = moneyItem4Text;
    this.moneyItem5 = moneyItem5;
    this.moneyItem5Flag = moneyItem5Flag;
    this.moneyItem5Text = moneyItem5Text;
    this.moneyItem6 = moneyItem6;
    this.moneyTitle = moneyTitle;
    this.moneyView = moneyView;
    this.moneyView1 = moneyView1;
    this.moneyView2 = moneyView2;
    this.styleDes = styleDes;
    this.styleDesIcon = styleDesIcon;
    this.styleTitle = styleTitle;
    this.styleView = styleView;
    this.wxFlag = wxFlag;
    this.wxIcon = wxIcon;
    this.wxView = wxView;
  }

  /**
   * Uses the default binding component. The result is not attached to any parent.
   */
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params, and the inflated view is
   * returned detached.
   */
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads all end here or in the next overload. This is where
   * R.layout.activity_withdrawal_cash is actually inflated and bound with the given component.
   */
  @Deprecated
  @NonNull
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalCashBinding>inflateInternal(inflater, R.layout.activity_withdrawal_cash, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no parent layout params until it is added to
   * a container.
   */
  @NonNull
  @Deprecated
  public static ActivityWithdrawalCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWithdrawalCashBinding>inflateInternal(inflater, R.layout.activity_withdrawal_cash, null, false, component);
  }

  /**
   * Binds to a view already inflated from activity_withdrawal_cash, using the default component.
   */
  public static ActivityWithdrawalCashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWithdrawalCashBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the base bind is asked for this layout's id, so it returns the
    // binding registered for that layout.
    return (ActivityWithdrawalCashBinding)bind(component, view, R.layout.activity_withdrawal_cash);
  }
}
