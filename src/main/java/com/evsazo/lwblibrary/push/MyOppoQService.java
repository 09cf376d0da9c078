/*
 * Receives data messages through the DataMessageCallbackService subclass, logs each one with a "b"
 * marker (empty text when null), then hands it to the parent handler.
 */
package com.evsazo.lwblibrary.push;

import android.content.Context;

import com.evsazo.lwblibrary.utils.LogUtil;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class MyOppoQService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        LogUtil.Companion.d("processMessage","b " +
                (dataMessage == null ? "" : dataMessage.toString()));
        super.processMessage(context, dataMessage);
    }
}
