/*
 * Extends DanmakuItem with an isUser flag. Every geometry override returns fixed zeros or an empty
 * array, and layout has an empty body. The flag set through setUser is therefore the only state
 * this subclass adds.
 */
package com.evsazo.lwblibrary.bean.danmaku;

import qmyx.danmaku.DanmakuDisplayer;
import qmyx.danmaku.DanmakuItem;

public class QDanmaku extends DanmakuItem {
  /**
   * Defaults to false until setUser is called.
   */
  private boolean isUser = false;

  @Override // qmyx.danmaku.DanmakuItem
  public float getBottom() {
    return 0.0f;
  }

  @Override // qmyx.danmaku.DanmakuItem
  public float getLeft() {
    return 0.0f;
  }

  @Override // qmyx.danmaku.DanmakuItem
  public float[] getRectAtTime(DanmakuDisplayer danmakuDisplayer, long currTime) {
    return new float[0];
  }

  @Override // qmyx.danmaku.DanmakuItem
  public float getRight() {
    return 0.0f;
  }

  @Override // qmyx.danmaku.DanmakuItem
  public float getTop() {
    return 0.0f;
  }

  @Override // qmyx.danmaku.DanmakuItem
  public int getType() {
    return 0;
  }

  @Override // qmyx.danmaku.DanmakuItem
  public void layout(DanmakuDisplayer danmakuDisplayer, float x, float y) {
  }

  public boolean isUser() {
    return this.isUser;
  }

  public void setUser(boolean user) {
    isUser = user;
  }
}
