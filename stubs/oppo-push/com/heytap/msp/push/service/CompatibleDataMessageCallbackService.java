// Stand-in for OPPO push: the message service of older OPPO systems. The stand-in sends nothing.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
