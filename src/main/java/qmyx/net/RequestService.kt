package qmyx.net

import android.app.Activity

/** The app's HTTP client (app.http.HttpClient) under the name its callers here use. */
class RequestService(activity: Activity?) : app.http.HttpClient(activity) {
    companion object : app.http.HttpClient.Factory<RequestService>(::RequestService)

    object Instance : app.http.HttpClient.Factory<RequestService>(::RequestService)
}
