package com.evsazo.lwblibrary.http

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class NetworkHelper(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<NetworkHelper>(::NetworkHelper)

    object Instance : app.http.HttpClient.Factory<NetworkHelper>(::NetworkHelper)
}
