/*
 * Declares an abstract ViewDataBinding base that keeps one non-null CustomImageView reference,
 * assigned once in the protected constructor after the superclass receives the binding component,
 * root view and field count.
 */
package com.evsazo.bcfa.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ItemGoodsRulesBinding extends ViewDataBinding {
  @NonNull
  public final CustomImageView imageView;

  protected ItemGoodsRulesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }
}
