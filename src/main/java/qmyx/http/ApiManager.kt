package qmyx.http

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class ApiManager(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<ApiManager>(::ApiManager)

    object Instance : app.http.HttpClient.Factory<ApiManager>(::ApiManager)
}
