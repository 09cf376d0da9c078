// Stand-in for OPPO push: the callback type that asks for the app's notification switch. The
// app's code only hands it on (app/push/service PushClient2), so it declares nothing.
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {
}
