package com.evsazo.lwblibrary.utils.coordinator

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar of the collapsing pages (home goods, mall channels): an AppBarLayout that the
 * layouts and their screens name under the library's own type.
 */
open class CustomAppbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout(context, attrs)
