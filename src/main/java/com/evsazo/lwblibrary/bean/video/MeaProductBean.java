/*
 * Holds one product or post entry, with price, collection, publish and shelf data, and carries
 * part of it across Android Parcels. writeToParcel lets the superclass write first and then writes
 * twenty-three fields in a fixed order. The Parcel constructor used by CREATOR and readFromParcel
 * read the same fields in the same order after the superclass has read its share. The nullable
 * Integer ids go through writeValue and readValue, so a null id comes back as null. user,
 * dynamicId, dynamicTitle, praiseNum, dynamicNum, headImgs and imgFlag are kept only in memory and
 * come back null after a round trip.
 */
package com.evsazo.lwblibrary.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeaProductBean extends BaseMeasurementBean implements Parcelable {

  /**
   * Boxed so an id can be absent. A null here survives a Parcel because id, userId and productId
   * are written with writeValue, not writeInt.
   */
  private Integer id;
  private Integer userId;
  private String userName;
  private String name;
  private String headImg;
  private String title;
  private String img;
  private String video;

  private Integer productId;
  private String productImg;
  private String productName;
  private String categoryName;
  /**
   * price is a String written with writeString and can be null. originalPrice is a primitive float
   * written with writeFloat and reads back 0 when never set.
   */
  private String price;
  private float originalPrice;

  /**
   * These two have package access, not private, so classes in this package can read them directly
   * as well as through the getters. Both travel as plain ints.
   */
  int isCollected;
  int collectCount;

  private String volumeStr;
  private String volumeStrNew;
  private String productStatus;

  private String publishFlag;

  /**
   * Not written to the Parcel. UserDTO is a plain class with no parcel support, so a bean rebuilt
   * from a Parcel has user set to null.
   */
  private UserDTO user;
  private String dynamicId;

  private String dynamicTitle;
  /**
   * 视频类别
   */
  private String videoOrImg;

  /**
   * praiseNum, dynamicNum and headImgs below keep whatever the setters give them and are not part
   * of the parcel layout.
   */
  private String praiseNum;

  private String dynamicNum;
  private List<String> headImgs;
  /**
   * 图片标记
   */

  private String imgFlag;

  /**
   * 商品上架id
   */

  private String shelvesId;
  /**
   * 商品是否选择
   */

  private String isCheck;

  /**
   * Rebuilds beans through the protected Parcel constructor; newArray returns an array of the
   * given size filled with nulls.
   */
  public static final Creator<MeaProductBean> CREATOR = new Creator<MeaProductBean>() {
    @Override
    public MeaProductBean createFromParcel(Parcel source) {
      return new MeaProductBean(source);
    }

    @Override
    public MeaProductBean[] newArray(int size) {
      return new MeaProductBean[size];
    }
  };

  /**
   * Refills this existing object in the same order as the Parcel constructor and writeToParcel.
   * Reordering a single read puts every later field on the wrong data; for example, swapping the
   * volumeStr and volumeStrNew reads would silently exchange their values.
   */
  @Override
  public void readFromParcel(Parcel source) {
    super.readFromParcel(source);
    // readValue reads back the type tag that writeValue put in front of the value. A null written
    // for id therefore returns null, and the cast to Integer passes that null through.
    this.id = (Integer) source.readValue(Integer.class.getClassLoader());
    this.userId = (Integer) source.readValue(Integer.class.getClassLoader());
    this.userName = source.readString();
    this.name = source.readString();
    this.headImg = source.readString();
    this.title = source.readString();
    this.img = source.readString();
    this.video = source.readString();
    this.productId = (Integer) source.readValue(Integer.class.getClassLoader());
    this.productImg = source.readString();
    this.productName = source.readString();
    this.categoryName = source.readString();
    this.price = source.readString();
    // Read as a float at this position to match the writeFloat in writeToParcel; the next two
    // reads are the ints isCollected and collectCount.
    this.originalPrice = source.readFloat();
    this.isCollected = source.readInt();
    this.collectCount = source.readInt();
    this.volumeStr = source.readString();
    this.volumeStrNew = source.readString();
    this.productStatus = source.readString();
    this.publishFlag = source.readString();
    this.videoOrImg = source.readString();
    this.shelvesId = source.readString();
    this.isCheck = source.readString();

  }

  /**
   * Leaves the Integer ids, strings, user and headImgs null and the primitive fields at 0 until
   * setters or readFromParcel fill them.
   */
  public MeaProductBean() {

  }


  /**
   * Superclass state goes first so the reader can hand the same Parcel to super before reading
   * these fields. flags is only passed on to the superclass.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // writeValue is used for the Integer ids because writeInt would unbox them and throw a
    // NullPointerException on a null id.
    dest.writeValue(this.id);
    dest.writeValue(this.userId);
    dest.writeString(this.userName);
    dest.writeString(this.name);
    dest.writeString(this.headImg);
    dest.writeString(this.title);
    dest.writeString(this.img);
    dest.writeString(this.video);
    dest.writeValue(this.productId);
    dest.writeString(this.productImg);
    dest.writeString(this.productName);
    dest.writeString(this.categoryName);
    dest.writeString(this.price);
    dest.writeFloat(this.originalPrice);
    dest.writeInt(this.isCollected);
    dest.writeInt(this.collectCount);
    dest.writeString(this.volumeStr);
    dest.writeString(this.volumeStrNew);
    dest.writeString(this.productStatus);
    dest.writeString(this.publishFlag);
    dest.writeString(this.videoOrImg);
    dest.writeString(this.shelvesId);
    dest.writeString(this.isCheck);

  }

  /**
   * Returns 0 since none of the values written here is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Called by CREATOR. super(in) consumes the superclass part of the Parcel before these reads
   * begin, matching the order writeToParcel used.
   */
  protected MeaProductBean(Parcel in) {
    super(in);
    this.id = (Integer) in.readValue(Integer.class.getClassLoader());
    this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.userName = in.readString();
    this.name = in.readString();
    this.headImg = in.readString();
    this.title = in.readString();
    this.img = in.readString();
    this.video = in.readString();
    this.productId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.productImg = in.readString();
    this.productName = in.readString();
    this.categoryName = in.readString();
    this.price = in.readString();
    this.originalPrice = in.readFloat();
    this.isCollected = in.readInt();
    this.collectCount = in.readInt();
    this.volumeStr = in.readString();
    this.volumeStrNew = in.readString();
    this.productStatus = in.readString();
    this.publishFlag = in.readString();
    this.videoOrImg = in.readString();
    this.shelvesId = in.readString();
    this.isCheck = in.readString();

  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getUserId() {
    return userId;
  }

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHeadImg() {
    return headImg;
  }

  public void setHeadImg(String headImg) {
    this.headImg = headImg;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getVideo() {
    return video;
  }

  public void setVideo(String video) {
    this.video = video;
  }

  public Integer getProductId() {
    return productId;
  }

  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  public String getProductImg() {
    return productImg;
  }

  public void setProductImg(String productImg) {
    this.productImg = productImg;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public float getOriginalPrice() {
    return originalPrice;
  }

  public void setOriginalPrice(float originalPrice) {
    this.originalPrice = originalPrice;
  }

  public int getIsCollected() {
    return isCollected;
  }

  public void setIsCollected(int isCollected) {
    this.isCollected = isCollected;
  }

  public int getCollectCount() {
    return collectCount;
  }

  public void setCollectCount(int collectCount) {
    this.collectCount = collectCount;
  }

  public String getVolumeStr() {
    return volumeStr;
  }

  public void setVolumeStr(String volumeStr) {
    this.volumeStr = volumeStr;
  }

  public String getVolumeStrNew() {
    return volumeStrNew;
  }

  public void setVolumeStrNew(String volumeStrNew) {
    this.volumeStrNew = volumeStrNew;
  }

  public String getProductStatus() {
    return productStatus;
  }

  public void setProductStatus(String productStatus) {
    this.productStatus = productStatus;
  }

  public String getPublishFlag() {
    return publishFlag;
  }

  public void setPublishFlag(String publishFlag) {
    this.publishFlag = publishFlag;
  }

  public UserDTO getUser() {
    return user;
  }

  public void setUser(UserDTO user) {
    this.user = user;
  }

  public String getDynamicId() {
    return dynamicId;
  }

  public void setDynamicId(String dynamicId) {
    this.dynamicId = dynamicId;
  }

  public String getDynamicTitle() {
    return dynamicTitle;
  }

  public void setDynamicTitle(String dynamicTitle) {
    this.dynamicTitle = dynamicTitle;
  }

  public String getPraiseNum() {
    return praiseNum;
  }

  public void setPraiseNum(String praiseNum) {
    this.praiseNum = praiseNum;
  }

  public String getDynamicNum() {
    return dynamicNum;
  }

  public void setDynamicNum(String dynamicNum) {
    this.dynamicNum = dynamicNum;
  }

  public List<String> getHeadImgs() {
    return headImgs;
  }

  public void setHeadImgs(List<String> headImgs) {
    this.headImgs = headImgs;
  }

  public String getVideoOrImg() {
    return videoOrImg;
  }

  public void setVideoOrImg(String videoOrImg) {
    this.videoOrImg = videoOrImg;
  }

  public String getImgFlag() {
    return imgFlag;
  }

  public void setImgFlag(String imgFlag) {
    this.imgFlag = imgFlag;
  }

  public String getShelvesId() {
    return shelvesId;
  }

  public void setShelvesId(String shelvesId) {
    this.shelvesId = shelvesId;
  }

  public String getIsCheck() {
    return isCheck;
  }

  public void setIsCheck(String isCheck) {
    this.isCheck = isCheck;
  }

  /**
   * A static nested holder for a user's id, nickname and head image. Being static, it keeps no
   * link to the enclosing bean. It has no parcel methods, which is why the user field is dropped
   * when a bean is parcelled.
   */
  public static class UserDTO {

    private Integer id;
    private String nickname;
    private String headImg;

    public Integer getId() {
      return id;
    }

    public void setId(Integer id) {
      this.id = id;
    }

    public String getNickname() {
      return nickname;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    public String getHeadImg() {
      return headImg;
    }

    public void setHeadImg(String headImg) {
      this.headImg = headImg;
    }
  }
}
