package com.evsazo.lwblibrary.http

import android.app.Activity
import android.content.Context

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class HttpManager(activity: Activity?) : app.http.HttpClient(activity) {
    companion object Instance {
        @JvmStatic fun getInstance(context: Context?) = HttpManager(context as? Activity)
        @JvmStatic fun with(context: Context?) = getInstance(context)
    }
}
