package qmyx.request

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class RequestHelper(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<RequestHelper>(::RequestHelper)

    object Instance : app.http.HttpClient.Factory<RequestHelper>(::RequestHelper)
}
