// Stand-in for OPPO push: the callback type told when the app's notification switch is set. The
// app's code only hands it on (app/push/service PushClient2), so it declares nothing.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
}
