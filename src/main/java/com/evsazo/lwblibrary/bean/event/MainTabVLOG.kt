/*
 * Wraps an optional PublishParam that defaults to null, so an instance can be built with no
 * arguments.
 */
package com.evsazo.lwblibrary.bean.event

import com.evsazo.lwblibrary.bean.video.PublishParam

data class MainTabVLOG(
    var publishParam: PublishParam?=null
)
