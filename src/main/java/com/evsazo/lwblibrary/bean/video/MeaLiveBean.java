/*
 * Holds one live room's data and carries it across Android Parcels. writeToParcel lets the
 * superclass write first and then writes twenty fields in a fixed order. The Parcel constructor
 * used by CREATOR and readFromParcel both let the superclass read its share first, then read the
 * same twenty fields in that same order, so all three must change together. productList is kept
 * only in memory and never enters the Parcel.
 */
package com.evsazo.lwblibrary.bean.video;

import android.os.Parcel;

import java.util.List;

public class MeaLiveBean extends BaseMeasurementBean{

	/**
	 * 获取直播间相关的商品
	 */
	private List<LiveProductBean> productList;

	/**
	 * Every field from here down is parcelled. A field added here needs a matching write in
	 * writeToParcel and a read at the same position in both the Parcel constructor and
	 * readFromParcel.
	 */
	private int isRecommend;
	private String headImg;
	private String coverImg;
	private String pullUrlFlv;
	private int sort;
	private String title;
	private String hot;
	private int type;
	private int userId;
	private String room;
	private int likeSum;
	private String stream;
	private long createTime;
	private String nickname;
	private int id;
	private long openTime;
	private boolean liveOnFlag;
	private int isFake;
	private String pullUrlM3u8;
	private int status;

	/**
	 * The Android framework rebuilds instances through this. createFromParcel goes through the
	 * protected Parcel constructor, and newArray returns an array of the given size whose slots
	 * are all null.
	 */
	public static final Creator<MeaLiveBean> CREATOR=new Creator<MeaLiveBean>() {
		@Override
		public MeaLiveBean createFromParcel(Parcel source) {
			return new MeaLiveBean(source);
		}

		@Override
		public MeaLiveBean[] newArray(int size) {
			return new MeaLiveBean[size];
		}
	};



	/**
	 * Refills an existing object from a Parcel rather than making a new one. The reads copy the
	 * Parcel constructor line for line, so a change here, there or in writeToParcel must be made
	 * in all three, or every later field is read from the wrong place.
	 */
	@Override
	public void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		this.isRecommend = source.readInt();
		this.headImg = source.readString();
		this.coverImg = source.readString();
		this.pullUrlFlv = source.readString();
		this.sort = source.readInt();
		this.title = source.readString();
		this.hot = source.readString();
		this.type = source.readInt();
		this.userId = source.readInt();
		this.room = source.readString();
		this.likeSum = source.readInt();
		this.stream = source.readString();
		this.createTime = source.readLong();
		this.nickname = source.readString();
		this.id = source.readInt();
		this.openTime = source.readLong();
		// The flag travels as one byte. Any nonzero byte counts as true, and writeToParcel only
		// ever sends 1 or 0.
		this.liveOnFlag = source.readByte() != 0;
		this.isFake = source.readInt();
		this.pullUrlM3u8 = source.readString();
		this.status = source.readInt();
	}

	/**
	 * Leaves every int and long at 0, liveOnFlag false, and the strings and productList null until
	 * setters or readFromParcel fill them.
	 */
	public MeaLiveBean() {

	}



	/**
	 * Writes the superclass state first, then this class's fields; flags is only passed on to the
	 * superclass.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.isRecommend);
		dest.writeString(this.headImg);
		dest.writeString(this.coverImg);
		dest.writeString(this.pullUrlFlv);
		dest.writeInt(this.sort);
		dest.writeString(this.title);
		dest.writeString(this.hot);
		dest.writeInt(this.type);
		dest.writeInt(this.userId);
		dest.writeString(this.room);
		dest.writeInt(this.likeSum);
		dest.writeString(this.stream);
		dest.writeLong(this.createTime);
		dest.writeString(this.nickname);
		dest.writeInt(this.id);
		dest.writeLong(this.openTime);
		dest.writeByte(this.liveOnFlag ? (byte) 1 : (byte) 0);
		dest.writeInt(this.isFake);
		dest.writeString(this.pullUrlM3u8);
		dest.writeInt(this.status);
	}

	/**
	 * Returns 0 because none of the values this class writes itself is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * super(in) must run first so the Parcel position sits just past the superclass data when
	 * isRecommend is read.
	 */
	protected MeaLiveBean(Parcel in) {
		super(in);
		this.isRecommend = in.readInt();
		this.headImg = in.readString();
		this.coverImg = in.readString();
		this.pullUrlFlv = in.readString();
		this.sort = in.readInt();
		this.title = in.readString();
		this.hot = in.readString();
		this.type = in.readInt();
		this.userId = in.readInt();
		this.room = in.readString();
		this.likeSum = in.readInt();
		this.stream = in.readString();
		this.createTime = in.readLong();
		this.nickname = in.readString();
		this.id = in.readInt();
		this.openTime = in.readLong();
		this.liveOnFlag = in.readByte() != 0;
		this.isFake = in.readInt();
		this.pullUrlM3u8 = in.readString();
		this.status = in.readInt();
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getPullUrlFlv() {
		return pullUrlFlv;
	}

	public void setPullUrlFlv(String pullUrlFlv) {
		this.pullUrlFlv = pullUrlFlv;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public int getLikeSum() {
		return likeSum;
	}

	public void setLikeSum(int likeSum) {
		this.likeSum = likeSum;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public boolean isLiveOnFlag() {
		return liveOnFlag;
	}

	public void setLiveOnFlag(boolean liveOnFlag) {
		this.liveOnFlag = liveOnFlag;
	}

	public int getIsFake() {
		return isFake;
	}

	public void setIsFake(int isFake) {
		this.isFake = isFake;
	}

	public String getPullUrlM3u8() {
		return pullUrlM3u8;
	}

	public void setPullUrlM3u8(String pullUrlM3u8) {
		this.pullUrlM3u8 = pullUrlM3u8;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null on a bean rebuilt from a Parcel,
	 * since the list is never written there.
	 */
	public List<LiveProductBean> getProductList() {
		return productList;
	}

	public void setProductList(List<LiveProductBean> productList) {
		this.productList = productList;
	}


}
