/*
 * Push job that passes its message array to the service in one sendBatch call, and skips the call
 * when the array is null.
 */
package com.xiaomi.push.service;

import qmyx.stats.Blob;
import qmyx.stats.ConnectionException;
import app.log.LogUtil2;

class BatchSendJob extends XMPushService.PushJob {
  private XMPushService service;
  private Blob[] messages;

  public BatchSendJob(XMPushService service, Blob[] messages) {
    super(4);
    this.service = service;
    this.messages = messages;
  }

  @Override
  public void run() {
    Blob[] messages = this.messages;
    try {
      if (messages != null) {
        this.service.sendBatch(messages);
      }
    } catch (ConnectionException e) {
      LogUtil2.logException(e);
      this.service.notifyError(10, e);
    }
  }

  @Override
  public String getDescription() {
    return "batch send message.";
  }
}
