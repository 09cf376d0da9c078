/*
 * Binds the item_withdrawal_record layout to typed fields: a card, six text views and a line view.
 * Static inflate overloads create the view tree, and bindView attaches to one that already exists.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent(), and every path ends
 * at ViewDataBinding.inflateInternal or bind with R.layout.item_withdrawal_record.
 */
package com.evsazo.bcfa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.bcfa.R;
import com.evsazo.lwblibrary.widget.card.RadiusCardView;

/**
 * Binding for R.layout.item_withdrawal_record. cardRecord is a RadiusCardView from the library
 * module; the others are plain text views and a vLine.
 */
public abstract class ItemWithdrawalRecordBinding extends ViewDataBinding {
  @NonNull
  public final RadiusCardView cardRecord;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView textBankName;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textOrderNo;

  @NonNull
  public final View vLine;

  /**
   * Stores the eight views after the ViewDataBinding constructor has taken the component, root and
   * local field count; the fields are final and set only here.
   */
  protected ItemWithdrawalRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadiusCardView cardRecord, TextView textAmount, TextView tvDesc, TextView tvMonth,
      TextView textBankName, TextView textAccount, TextView textOrderNo, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardRecord = cardRecord;
    this.textAmount = textAmount;
    this.tvDesc = tvDesc;
    this.tvMonth = tvMonth;
    this.textBankName = textBankName;
    this.textAccount = textAccount;
    this.textOrderNo = textOrderNo;
    this.vLine = vLine;
  }

  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes to the (inflater, component) overload, which inflates with a null parent and
    // attachToRoot false, so nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight to inflateInternal together with the
    // item_withdrawal_record layout id.
    return ViewDataBinding.<ItemWithdrawalRecordBinding>inflateInternal(inflater, R.layout.item_withdrawal_record, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<ItemWithdrawalRecordBinding>inflateInternal(inflater, R.layout.item_withdrawal_record, null, false, component);
  }

  public static ItemWithdrawalRecordBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWithdrawalRecordBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of an item_withdrawal_record inflation; bind picks
    // the binding by that layout id.
    return (ItemWithdrawalRecordBinding)bind(component, view, R.layout.item_withdrawal_record);
  }
}
