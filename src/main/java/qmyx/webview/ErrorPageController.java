/*
 * Shows and hides an error overlay in the activity's layout that sits over a WebView. The
 * overlay's retry button reloads the WebView once the network is back. The constructor needs the
 * three views to exist in the activity's current layout, and it starts the overlay hidden.
 */
package qmyx.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsazo.lwblibrary.ResourceIds;
import com.evsazo.lwblibrary.utils.system.SysUtil;

public class ErrorPageController {
    private Activity activity;
    private WebView webView;

    private View errorView;
    private TextView messageView;
    private TextView retryButton;

    public ErrorPageController(Activity activity, WebView webView) {
        errorView = activity.findViewById(ResourceIds.ViewIds.errorLayout);
        messageView = (TextView) activity.findViewById(ResourceIds.ViewIds.errorMessage);
        retryButton = (TextView) activity.findViewById(ResourceIds.ViewIds.errorRetry);

        this.activity = activity;
        this.webView = webView;

        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(ErrorPageController::ignoreClick);
        retryButton.setOnClickListener(v -> retryLoad(activity, webView, v));
    }

    private void retryLoad(Activity activity, WebView webView, View v) {
        // With no connection the tap does nothing and the overlay stays up.
        if (SysUtil.INSTANCE.isNetworkConnected(activity)) {
            webView.clearView();
            webView.reload();
            // The overlay is hidden only after the reload has been requested, so a later failure
            // can show it again through showError.
            hide();
        }
    }

    // Swallows clicks on the error page so they don't reach the views below.
    private static void ignoreClick(View view) {}

    public void hide() {
        errorView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // isShown also needs the view to be attached and every ancestor to be visible, not only
        // this view's own visibility.
        return errorView != null && errorView.isShown();
    }

    public void showError(int errorCode, String description, String failingUrl) {
        errorView.setVisibility(View.VISIBLE);
    }
}
