/*
 * Typed base for the item_selected_img_sort layout, exposing its image view and delete area as
 * final fields that the concrete subclass fills once in the constructor. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout id. Each bindView overload ends in
 * bind. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() to
 * the ones that take one.
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ItemSelectedImgSortBinding extends ViewDataBinding {

    @NonNull
    public final CustomImageView imageView;
    @NonNull
    public final RelativeLayout deleteLayout;

    /**
     * The two views arrive already found and cast by the subclass, so these fields never change
     * after construction.
     */
    protected ItemSelectedImgSortBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomImageView imageView
        , RelativeLayout deleteLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.deleteLayout = deleteLayout;
    }

    @NonNull
    public static ItemSelectedImgSortBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates to the two-argument overload, which inflates with no parent and without
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSelectedImgSortBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root. With false, root is used only
        // for layout parameters, or not at all when it is null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSelectedImgSortBinding inflate(@NonNull android.view.LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
         // The cast relies on inflateInternal building the binding registered for
         // item_selected_img_sort.
         return (ItemSelectedImgSortBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.LayoutIds.item_selected_img_sort, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ItemSelectedImgSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
         // Passing a null parent and false yields a detached tree that the caller must add to a
         // container itself.
         return (ItemSelectedImgSortBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.LayoutIds.item_selected_img_sort, null, false, component);
    }

    public static ItemSelectedImgSortBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSelectedImgSortBinding bindView(@NonNull View view, @Nullable Object component) {
        // Binds an existing view that was inflated from item_selected_img_sort rather than
        // inflating a new one.
        return (ItemSelectedImgSortBinding)bind(component, view, ResourceIds.LayoutIds.item_selected_img_sort);
    }

}
