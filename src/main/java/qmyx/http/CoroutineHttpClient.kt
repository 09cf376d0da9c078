package qmyx.http

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class CoroutineHttpClient(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<CoroutineHttpClient>(::CoroutineHttpClient)

    object Instance : app.http.HttpClient.Factory<CoroutineHttpClient>(::CoroutineHttpClient)
}
