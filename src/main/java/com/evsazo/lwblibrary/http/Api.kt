package com.evsazo.lwblibrary.http

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class Api(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<Api>(::Api)

    object Instance : app.http.HttpClient.Factory<Api>(::Api)
}
