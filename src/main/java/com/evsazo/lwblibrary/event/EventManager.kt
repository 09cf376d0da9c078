package com.evsazo.lwblibrary.event

import android.app.Activity
import android.content.Context
import java.util.WeakHashMap

/**
 * Keyed events of a screen (the older mall tab subscribes under AppConstants.MALL_EVENT_KEY): each
 * screen has one manager, which keeps its subscribers' callbacks under their keys while it lives.
 */
class EventManager private constructor() {
    private val subscribers = HashMap<String, MutableList<EventCallback>>()

    fun subscribe(key: String, callback: EventCallback) {
        subscribers.getOrPut(key) { ArrayList() }.add(callback)
    }

    companion object {
        private val managers = WeakHashMap<Context, EventManager>()

        @JvmStatic
        fun with(context: Context): EventManager {
            managers.keys.removeAll { it is Activity && it.isDestroyed }
            return managers.getOrPut(context) { EventManager() }
        }
    }
}
