/*
 * Carries 26 values, 24 of them Strings plus the int defaultImg and the long createTime, and moves
 * them between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order that differs from declaration order, starting with id and tel. The Parcel constructor
 * behind CREATOR and readFromParcel replay exactly that sequence. Strings may be null. defaultImg
 * and createTime are primitives written with writeInt and writeLong, so they always come back as
 * numbers, 0 when never set.
 */
package com.evsazo.lwblibrary.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class UserIconBean implements Parcelable {
    private String account;
    private String activityType;
    private String brokerageNum;
    private String channel;
    private String commentImg;
    /**
     * A primitive long, so it defaults to 0, cannot be null, and travels through
     * writeLong/readLong.
     */
    private long createTime;
    /**
     * A primitive int that defaults to 0 and is parcelled with writeInt/readInt.
     */
    private int defaultImg;
    private String dynamicSum;
    private String follow;
    private String headImg;
    private String iconFilePath;
    /**
     * Declared mid-list, but it is the first value written to and read from the parcel.
     */
    private String id;
    private String isVip;
    private String lockMoney;
    private String memberLevel;
    private String money;
    private String nickname;
    private String praise;
    private String productName;
    private String score;
    private String sex;
    private String tel;
    /**
     * Held as a String, unlike the long createTime; the two are stored and parcelled
     * independently.
     */
    private String time;
    private String totalMoney;
    private String totalScore;
    private String vipSum;

    public String getAccount() {
        return this.account;
    }

    public String getActivityType() {
        return this.activityType;
    }

    public String getBrokerageNum() {
        return this.brokerageNum;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCommentImg() {
        return this.commentImg;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDefaultImg() {
        return this.defaultImg;
    }

    public String getDynamicSum() {
        return this.dynamicSum;
    }

    public String getFollow() {
        return this.follow;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getIconFilePath() {
        return this.iconFilePath;
    }

    public String getId() {
        return this.id;
    }

    public String getIsVip() {
        return this.isVip;
    }

    public String getLockMoney() {
        return this.lockMoney;
    }

    public String getMemberLevel() {
        return this.memberLevel;
    }

    public String getMoney() {
        return this.money;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPraise() {
        return this.praise;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getScore() {
        return this.score;
    }

    public String getSex() {
        return this.sex;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTime() {
        return this.time;
    }

    public String getTotalMoney() {
        return this.totalMoney;
    }

    public String getTotalScore() {
        return this.totalScore;
    }

    public String getVipSum() {
        return this.vipSum;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBrokerageNum(String brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCommentImg(String commentImg) {
        this.commentImg = commentImg;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setDynamicSum(String dynamicSum) {
        this.dynamicSum = dynamicSum;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLockMoney(String lockMoney) {
        this.lockMoney = lockMoney;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setVipSum(String vipSum) {
        this.vipSum = vipSum;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 26 fields, and the readers take them back by position, so the order here is the
     * parcel layout. For example, swapping the tel and account writes would leave tel holding the
     * account value after a round trip, with no error raised, because both are Strings.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.tel);
        parcel.writeString(this.account);
        parcel.writeString(this.nickname);
        parcel.writeString(this.headImg);
        // A raw int between two strings; both readers must call readInt at this same position, or
        // every later field shifts.
        parcel.writeInt(this.defaultImg);
        parcel.writeString(this.activityType);
        parcel.writeString(this.sex);
        // createTime goes out as a long between sex and score, and both readers call readLong at
        // this position.
        parcel.writeLong(this.createTime);
        parcel.writeString(this.score);
        parcel.writeString(this.memberLevel);
        parcel.writeString(this.vipSum);
        parcel.writeString(this.dynamicSum);
        parcel.writeString(this.praise);
        parcel.writeString(this.isVip);
        parcel.writeString(this.channel);
        parcel.writeString(this.follow);
        parcel.writeString(this.brokerageNum);
        parcel.writeString(this.totalMoney);
        parcel.writeString(this.lockMoney);
        parcel.writeString(this.money);
        parcel.writeString(this.totalScore);
        parcel.writeString(this.time);
        parcel.writeString(this.productName);
        parcel.writeString(this.commentImg);
        // The last value written for this object.
        parcel.writeString(this.iconFilePath);
    }

    /**
     * Refills an existing instance using the same sequence as the Parcel constructor; both must
     * change together with writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.tel = parcel.readString();
        this.account = parcel.readString();
        this.nickname = parcel.readString();
        this.headImg = parcel.readString();
        // Matches the writeInt in writeToParcel.
        this.defaultImg = parcel.readInt();
        this.activityType = parcel.readString();
        this.sex = parcel.readString();
        // Matches writeLong; reading this slot as an int would consume only part of the value and
        // misalign the strings after it.
        this.createTime = parcel.readLong();
        this.score = parcel.readString();
        this.memberLevel = parcel.readString();
        this.vipSum = parcel.readString();
        this.dynamicSum = parcel.readString();
        this.praise = parcel.readString();
        this.isVip = parcel.readString();
        this.channel = parcel.readString();
        this.follow = parcel.readString();
        this.brokerageNum = parcel.readString();
        this.totalMoney = parcel.readString();
        this.lockMoney = parcel.readString();
        this.money = parcel.readString();
        this.totalScore = parcel.readString();
        this.time = parcel.readString();
        this.productName = parcel.readString();
        this.commentImg = parcel.readString();
        this.iconFilePath = parcel.readString();
    }

    /**
     * Leaves every String null and both numbers at 0.
     */
    public UserIconBean() {
    }

    /**
     * Protected, so outside code unparcels through CREATOR; reads in writeToParcel order, id first
     * and iconFilePath last.
     */
    protected UserIconBean(Parcel parcel) {
        this.id = parcel.readString();
        this.tel = parcel.readString();
        this.account = parcel.readString();
        this.nickname = parcel.readString();
        this.headImg = parcel.readString();
        this.defaultImg = parcel.readInt();
        this.activityType = parcel.readString();
        this.sex = parcel.readString();
        this.createTime = parcel.readLong();
        this.score = parcel.readString();
        this.memberLevel = parcel.readString();
        this.vipSum = parcel.readString();
        this.dynamicSum = parcel.readString();
        this.praise = parcel.readString();
        this.isVip = parcel.readString();
        this.channel = parcel.readString();
        this.follow = parcel.readString();
        this.brokerageNum = parcel.readString();
        this.totalMoney = parcel.readString();
        this.lockMoney = parcel.readString();
        this.money = parcel.readString();
        this.totalScore = parcel.readString();
        this.time = parcel.readString();
        this.productName = parcel.readString();
        this.commentImg = parcel.readString();
        this.iconFilePath = parcel.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, including when
     * UserListIconBean reads its list with UserIconBean's class loader.
     */
    public static final Parcelable.Creator<UserIconBean> CREATOR = new Parcelable.Creator<UserIconBean>() {
        public UserIconBean createFromParcel(Parcel parcel) {
            return new UserIconBean(parcel);
        }

        // Returns an array of nulls for the framework to fill.
        public UserIconBean[] newArray(int size) {
            return new UserIconBean[size];
        }
    };
}
