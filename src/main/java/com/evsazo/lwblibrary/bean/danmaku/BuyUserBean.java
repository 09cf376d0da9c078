/*
 * Holds one entry's id, image, info text, self flag, colour array and long time through plain
 * getters and setters, with no logic between them.
 */
package com.evsazo.lwblibrary.bean.danmaku;

public class BuyUserBean {
  private String id;
  private String img;
  private String info;
  /**
   * Starts at -1 rather than 0, so an index that was never set differs from position 0.
   */
  private int index = -1;
  private boolean isSelf;
  private int[] colors;
  private long time;

  public BuyUserBean() {
    // colors starts as an empty array, so getColors returns a non-null array until setColors
    // stores something else.
    colors = new int[0];
  }

  public int[] getColors() {
    return colors;
  }

  public String getId() {
    return id;
  }

  public String getImg() {
    return img;
  }

  public int getIndex() {
    return index;
  }

  public String getInfo() {
    return info;
  }

  public long getTime() {
    return time;
  }

  public boolean isSelf() {
    return isSelf;
  }

  public void setColors(int[] colors) {
    this.colors = colors;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public void setSelf(boolean self) {
    isSelf = self;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
