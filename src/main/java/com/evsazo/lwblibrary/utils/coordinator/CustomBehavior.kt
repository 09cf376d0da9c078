package com.evsazo.lwblibrary.utils.coordinator

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar behaviour the collapsing pages name in their layouts (app:layout_behavior), whose
 * drag callback the screens set.
 */
open class CustomBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs)
