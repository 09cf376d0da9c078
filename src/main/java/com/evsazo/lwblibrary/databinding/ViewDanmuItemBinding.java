/*
 * Typed base for the view_danmu_item layout, holding its background layout, image view and text
 * view as final fields supplied by the subclass constructor. The inflateView overloads lead to
 * ViewDataBinding.inflateInternal with that layout id. The bindView overloads lead to bind on an
 * existing view. The overloads lacking a component fill it in with
 * DataBindingUtil.getDefaultComponent().
 */
package com.evsazo.lwblibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.widget.image.CustomImageView;

public abstract class ViewDanmuItemBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout backgroundLayout;
    @NonNull
    public final CustomImageView imageView;
    @NonNull
    public final TextView textView;

    /**
     * The subclass passes the three views already cast from its slot array, and they are assigned
     * once here.
     */
    protected ViewDanmuItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout backgroundLayout
        , CustomImageView imageView
        , TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static ViewDanmuItemBinding inflateView(@NonNull android.view.LayoutInflater inflater) {
        // Forwards to the overload taking a component, which inflates detached, with no parent.
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDanmuItemBinding inflateView(@NonNull android.view.LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the returned root is not added to root. When it is true, root
        // must be a real parent for the attach to happen.
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewDanmuItemBinding inflateView(@NonNull android.view.LayoutInflater inflater
        , @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
         // The layout id fixes which binding inflateInternal builds, which is what makes the cast
         // to ViewDanmuItemBinding hold.
         return (ViewDanmuItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.LayoutIds.view_danmu_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewDanmuItemBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
         // A null parent with attachToRoot false gives a standalone tree, so its root gets no
         // layout parameters from a parent.
         return (ViewDanmuItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.LayoutIds.view_danmu_item, null, false, component);
    }

    public static ViewDanmuItemBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewDanmuItemBinding bindView(@NonNull View view, @Nullable Object component) {
        // Uses bind with this layout id to wrap a view that is already inflated instead of
        // creating a new one.
        return (ViewDanmuItemBinding)bind(component, view, ResourceIds.LayoutIds.view_danmu_item);
    }

}
