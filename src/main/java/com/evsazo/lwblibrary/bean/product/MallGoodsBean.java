/*
 * Holds one product record as a large set of mostly String and boxed-number fields with getters
 * and setters, and carries it between Android components as a Parcelable, and also declares
 * Serializable. The Parcel format is positional and stores no field names: writeToParcel writes
 * the fields in one fixed order, and both the Parcel constructor (reached through CREATOR) and
 * readFromParcel read them back in exactly that order, so all three must change together. Boxed
 * Integer and Double fields go through writeValue/readValue so that null survives the trip,
 * primitives go through writeInt/writeLong, modulePrice goes through Java serialization, and
 * labels goes as a typed list of the nested LabelsBean. A few fields are never written to the
 * Parcel, and liveFlag is written only on Android 10 (API 29) and later. getId is the one accessor
 * with logic beyond returning a field.
 */
package com.evsazo.lwblibrary.bean.product;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * writeToParcel here writes only the fields declared in this class and never calls a superclass
 * method, so anything BaseMallGoodsBean holds is not part of the Parcel produced by this class.
 * Most values are kept as raw Strings; nothing in this class parses or checks them.
 */
public class MallGoodsBean extends BaseMallGoodsBean implements Parcelable,Serializable {

    /**
     * A primitive int, so it can never be null: an unset value reads as 0, and it is written to
     * the Parcel with writeInt rather than writeValue.
     */
    private int moduleType = 0;

    /**
     * pageCode and lineChatRes are primitives like moduleType, both default to 0, and sit near the
     * end of the Parcel, just before productTemplateStyleResponse.
     */
    private int pageCode = 0;
    private int lineChatRes = 0;

    private String productNo;
    private String zheKou;  //折扣
    private String buTie;  //补贴
    private String pageButton;

    /**
     * A public field that callers can also assign directly, bypassing setUserIcon. It is not
     * written by writeToParcel, so a copy rebuilt from a Parcel has null here.
     */
    public String userIcon;
    /**
     * Not written to the Parcel either, so after unparcelling this nested list is null, and
     * readFromParcel leaves whatever value the instance already held.
     */
    private List<List<UserListIconBean>> userListIconBeans;
    /**
     * Carried through the Parcel only when the device runs API 29 or later. On older devices both
     * the writing and the reading side skip it, so a rebuilt copy reports false.
     */
    private boolean liveFlag;
    /**
     * cashback and limitPrice live only in memory: writeToParcel does not write them, so after a
     * Parcel round trip they are null.
     */
    private String cashback;  //返现金额
    private String limitPrice;
    /**
     * Exact decimal, unlike the Double fields. It is stored in the Parcel through
     * writeSerializable, so scale survives: a value built from "19.90" comes back with scale 2.
     */
    private BigDecimal modulePrice;

    private String productName;
    private String topCategoryTitle;
    private String sceneImg;
    private String shrinkImg;
    private String threeCategoryTitle;
    private String originalPrice;  //划线价
    /**
     * Elements must be LabelsBean because the Parcel rebuilds them with LabelsBean.CREATOR. The
     * list is the last item written and read.
     */
    private List<MallGoodsBean.LabelsBean> labels;
    private String memberPrice;
    private String labelName;
    private String cornerMarkImg;
    private String shelvesPriceTotal;
    private String originalPriceTotal;
    private String waterfallTemplateType;
    private String price;
    private String longTitle;
    /**
     * Boxed Integer fields such as this one can be null, and null stays distinct from 0 after
     * unparcelling because writeValue records a type tag before each value.
     */
    private Integer produceRate;
    private Integer produceRateSwitch;
    /**
     * Read by getId whenever id is null, so changing productId can change what getId returns.
     */
    private Integer productId;
    private String productTemplateStyleResponse;
    private String shelvesId;
    private String shelvesScore;
    private String moduleScore;
    private String productImg;
    private Integer productSort;
    private Integer stock;
    private String stockProgress;
    private String shelvesPrice;
    /**
     * Nullable Double, written with writeValue, so an absent price comes back null instead of 0.0.
     */
    private Double curPrice;
    private String labelPicture;
    private String subjectName;
    private Integer status;
    private String volumeStrNew;
    private String commission;
    private String recommendOther;
    private Integer productType;

    private String extra;
    private String auctionList;
    private String advertTips;
    private Integer isAdvert;

    private String columnId;

    private String fakeUserList;
    private String recommendDoc;

    private String skuSpec;
    private String attributeJson;
    private String specMap;

    private Integer isActivity;
    private String preferentialPrice;
    private String tips;
    private String isHoliday;
    private String usersFake;
    private Integer isReceive;
    private Integer isZeroProduct;
    private String cashCouponImg;
    private String activityType;
    private Integer saleStatus;
    /**
     * Both sale timestamps are primitive longs, so an unset one reads as 0, never null, and each
     * is written with writeLong.
     */
    private long saleStartTimeStamp;//秒杀开始时间戳
    private long saleEndTimeStamp;//秒杀结束时间戳
    private String userId;
    private String dynamicList;
    private String likeList;
    private String recommendImgList;
    private String usersFakeList;
    private String isCollect;
    private String followNum;
    private String recDescr; //种草说
    private String productNum;
    private Integer goodRatio;
    private String warehouse;
    private String cashType;
    private Integer sort;
    private Integer plateId;
    private String isReceiveSubsidy;
    private String subsidy;  //补贴金额
    private String totalReceive;
    private String reviews;
    private String warehouseName;
    private String overdueTime;
    private String isFreeProduct;
    private String productReviewsResponses;
    private String userActivityMax;
    private String similaritySum;
    private String brandId;
    private String brandName;
    private String descr;
    private String brandStory;
    private String imgMapList;
    private Double activityMax;
    private Double activityMin;
    private String warehouseRule;
    private String recommend;
    private String title;
    private String logo;
    private Integer recImgFlag;
    private Integer volume;
    private String volumeStr;
    private String num;
    private Integer virtualStock;
    private Integer subjectId;
    private Integer bankerId;
    private Integer bankerColumnId;
    private Integer isHide;
    private Integer categoryId;
    private Integer commentSum;
    /**
     * Nullable; getId reads this first and uses productId only when this is null.
     */
    private Integer id;
    private String hotSaleNum;

    // falls back to productId when id is not set
    public Integer getId(){
        return id==null?productId:id;
    }

    /**
     * Leaves every field at its declared default: moduleType, pageCode and lineChatRes are 0, both
     * timestamps are 0, liveFlag is false and every reference field is null.
     */
    public MallGoodsBean() {


    }

    public String getSkuSpec() {
        return skuSpec;
    }

    public void setSkuSpec(String skuSpec) {
        this.skuSpec = skuSpec;
    }

    public Double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(Double curPrice) {
        this.curPrice = curPrice;
    }

    public Integer getPlateId() {
        return plateId;
    }

    public void setPlateId(Integer plateId) {
        this.plateId = plateId;
    }

    public String getAttributeJson() {
        return attributeJson;
    }

    public void setAttributeJson(String attributeJson) {
        this.attributeJson = attributeJson;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getRecommendImgList() {
        return recommendImgList;
    }

    public void setRecommendImgList(String recommendImgList) {
        this.recommendImgList = recommendImgList;
    }

    public Integer getIsHide() {
        return isHide;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    public String getImgMapList() {
        return imgMapList;
    }

    public void setImgMapList(String imgMapList) {
        this.imgMapList = imgMapList;
    }

    /**
     * Never null; returns 0 until set or restored from a Parcel.
     */
    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getRecommendDoc() {
        return recommendDoc;
    }

    public void setRecommendDoc(String recommendDoc) {
        this.recommendDoc = recommendDoc;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Refills an existing instance from a Parcel, reading the exact sequence writeToParcel writes.
     * Fields that are not in the Parcel (userIcon, userListIconBeans, cashback, limitPrice, and
     * liveFlag below API 29) keep the values this instance already had, unlike the Parcel
     * constructor, which leaves them at their defaults.
     */
    public void readFromParcel(Parcel source) {

        // readValue returns whatever writeValue stored, including null, and casts it back. Passing
        // Integer's class loader is enough for boxed platform types.
        id = (Integer) source.readValue(Integer.class.getClassLoader());
        productNo = source.readString();
        zheKou = source.readString();
        buTie = source.readString();
        pageButton = source.readString();
        productName = source.readString();
        // This check must match the one in writeToParcel exactly: if one side wrote or read the
        // boolean and the other did not, every later field would be read from the wrong position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            liveFlag = source.readBoolean();
        }
        topCategoryTitle = source.readString();
        productImg = source.readString();
        cornerMarkImg = source.readString();
        threeCategoryTitle = source.readString();
        sceneImg = source.readString();
        shrinkImg = source.readString();
        price = source.readString();
        originalPrice = source.readString();
        // Restored as a Double or null, matching the writeValue call on the writing side.
        curPrice = (Double) source.readValue(Double.class.getClassLoader());
        // The cast is needed because readSerializable returns Serializable; the stream holds a
        // BigDecimal, or null when none was set.
        modulePrice = (BigDecimal) source.readSerializable();
        shelvesPrice = source.readString();
        shelvesPriceTotal = source.readString();
        originalPriceTotal = source.readString();
        descr = source.readString();
        longTitle = source.readString();
        sort = (Integer) source.readValue(Integer.class.getClassLoader());
        stock = (Integer) source.readValue(Integer.class.getClassLoader());

        stockProgress = source.readString();
        commentSum = (Integer) source.readValue(Integer.class.getClassLoader());
        goodRatio = (Integer) source.readValue(Integer.class.getClassLoader());
        categoryId = (Integer) source.readValue(Integer.class.getClassLoader());

        bankerId = (Integer) source.readValue(Integer.class.getClassLoader());
        subjectId = (Integer) source.readValue(Integer.class.getClassLoader());
        plateId = (Integer) source.readValue(Integer.class.getClassLoader());
        volume = (Integer) source.readValue(Integer.class.getClassLoader());
        volumeStr = source.readString();
        volumeStrNew = source.readString();
        commission = source.readString();

        virtualStock = (Integer) source.readValue(Integer.class.getClassLoader());
        hotSaleNum = source.readString();
        warehouse = source.readString();
        warehouseName = source.readString();
        warehouseRule = source.readString();
        attributeJson = source.readString();
        skuSpec = source.readString();
        isCollect = source.readString();
        imgMapList = source.readString();

        isActivity = (Integer) source.readValue(Integer.class.getClassLoader());
        userId = source.readString();
        recommendImgList = source.readString();
        usersFakeList = source.readString();
        recommendDoc = source.readString();
        recImgFlag = (Integer) source.readValue(Integer.class.getClassLoader());
        similaritySum = source.readString();
        recDescr = source.readString();
        activityMax = (Double) source.readValue(Double.class.getClassLoader());
        activityMin = (Double) source.readValue(Double.class.getClassLoader());
        specMap = source.readString();
        extra = source.readString();
        activityType = source.readString();
        productType = (Integer) source.readValue(Integer.class.getClassLoader());
        cashCouponImg = source.readString();
        cashType = source.readString();
        preferentialPrice = source.readString();
        auctionList = source.readString();
        advertTips = source.readString();
        isHide = (Integer) source.readValue(Integer.class.getClassLoader());
        isAdvert = (Integer) source.readValue(Integer.class.getClassLoader());
        recommend = source.readString();
        productNum = source.readString();
        followNum = source.readString();
        brandStory = source.readString();
        isHoliday = source.readString();
        title = source.readString();
        logo = source.readString();
        fakeUserList = source.readString();
        subsidy = source.readString();
        columnId = source.readString();
        isZeroProduct = (Integer) source.readValue(Integer.class.getClassLoader());
        tips = source.readString();
        isReceive = (Integer) source.readValue(Integer.class.getClassLoader());
        overdueTime = source.readString();
        bankerColumnId = (Integer) source.readValue(Integer.class.getClassLoader());

        reviews = source.readString();
        isReceiveSubsidy = source.readString();
        totalReceive = source.readString();
        userActivityMax = source.readString();
        usersFake = source.readString();
        productReviewsResponses = source.readString();
        isFreeProduct = source.readString();
        num = source.readString();
        brandId = source.readString();
        brandName = source.readString();
        recommendOther = source.readString();
        dynamicList = source.readString();
        likeList = source.readString();

        status = (Integer) source.readValue(Integer.class.getClassLoader());
        // Read with readInt to match writeInt; there is no null marker for this primitive.
        moduleType = source.readInt();
        subjectName = source.readString();
        labelPicture = source.readString();
        shelvesId = source.readString();
        shelvesScore = source.readString();
        moduleScore =source.readString();
        waterfallTemplateType =source.readString();
        // Restored late in the sequence, but before getId is ever called on the new object, so the
        // fallback works as usual after unparcelling.
        productId = (Integer) source.readValue(Integer.class.getClassLoader());


        memberPrice = source.readString();
        labelName = source.readString();


        produceRate = (Integer) source.readValue(Integer.class.getClassLoader());
        produceRateSwitch = (Integer) source.readValue(Integer.class.getClassLoader());

        productSort =  (Integer) source.readValue(Integer.class.getClassLoader());

        saleStatus =  (Integer) source.readValue(Integer.class.getClassLoader());
        // Read with readLong to pair with writeLong; reading them as ints would shift every field
        // after them.
        saleStartTimeStamp =  source.readLong();
        saleEndTimeStamp =  source.readLong();
        pageCode =  source.readInt();
        lineChatRes =  source.readInt();

        productTemplateStyleResponse = source.readString();
        // Builds an ArrayList by calling LabelsBean.CREATOR once per element; if the written list
        // was null, this returns null.
        labels = source.createTypedArrayList(MallGoodsBean.LabelsBean.CREATOR);

    }

    /**
     * Defines the Parcel layout. Reads match purely by position, so if zheKou and buTie were
     * swapped here only, each would come back holding the other's value. A new field has to go
     * into the same slot here, in the Parcel constructor and in readFromParcel. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeValue stores a type tag with the value, which is what lets readValue return null
        // for an unset id.
        dest.writeValue(id);
        dest.writeString(productNo);
        dest.writeString(zheKou);
        dest.writeString(buTie);
        dest.writeString(pageButton);
        dest.writeString(productName);
        // Parcel.writeBoolean exists only from API 29, so below that nothing is written for
        // liveFlag, and the reading side skips it under the same test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(liveFlag);
        }
        dest.writeString(topCategoryTitle);
        dest.writeString(productImg);
        dest.writeString(cornerMarkImg);
        dest.writeString(threeCategoryTitle);
        dest.writeString(sceneImg);
        dest.writeString(shrinkImg);
        dest.writeString(price);
        dest.writeString(originalPrice);
        dest.writeValue(curPrice);
        // Uses Java serialization inside the Parcel, so the whole BigDecimal including its scale
        // is kept rather than a rounded double.
        dest.writeSerializable(modulePrice);
        dest.writeString(shelvesPrice);
        dest.writeString(shelvesPriceTotal);
        dest.writeString(originalPriceTotal);
        dest.writeString(descr);
        dest.writeString(longTitle);
        dest.writeValue(sort);
        dest.writeValue(stock);

        dest.writeString(stockProgress);
        dest.writeValue(commentSum);
        dest.writeValue(goodRatio);
        dest.writeValue(categoryId);

        dest.writeValue(bankerId);
        dest.writeValue(subjectId);
        dest.writeValue(plateId);
        dest.writeValue(volume);
        dest.writeString(volumeStr);
        dest.writeString(volumeStrNew);
        dest.writeString(commission);

        dest.writeValue(virtualStock);
        dest.writeString(hotSaleNum);
        dest.writeString(warehouse);
        dest.writeString(warehouseName);
        dest.writeString(warehouseRule);
        dest.writeString(attributeJson);
        dest.writeString(skuSpec);
        dest.writeString(isCollect);
        dest.writeString(imgMapList);

        dest.writeValue(isActivity);
        dest.writeString(userId);
        dest.writeString(recommendImgList);
        dest.writeString(usersFakeList);
        dest.writeString(recommendDoc);
        dest.writeValue(recImgFlag);
        dest.writeString(similaritySum);
        dest.writeString(recDescr);
        dest.writeValue(activityMax);
        dest.writeValue(activityMin);
        dest.writeString(specMap);
        dest.writeString(extra);
        dest.writeString(activityType);
        dest.writeValue(productType);
        dest.writeString(cashCouponImg);
        dest.writeString(cashType);
        dest.writeString(preferentialPrice);
        dest.writeString(auctionList);
        dest.writeString(advertTips);
        dest.writeValue(isHide);
        dest.writeValue(isAdvert);
        dest.writeString(recommend);
        dest.writeString(productNum);
        dest.writeString(followNum);
        dest.writeString(brandStory);
        dest.writeString(isHoliday);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(fakeUserList);
        dest.writeString(subsidy);
        dest.writeString(columnId);
        dest.writeValue(isZeroProduct);
        dest.writeString(tips);
        dest.writeValue(isReceive);
        dest.writeString(overdueTime);
        dest.writeValue(bankerColumnId);

        dest.writeString(reviews);
        dest.writeString(isReceiveSubsidy);
        dest.writeString(totalReceive);
        dest.writeString(userActivityMax);
        dest.writeString(usersFake);
        dest.writeString(productReviewsResponses);
        dest.writeString(isFreeProduct);
        dest.writeString(num);
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(recommendOther);
        dest.writeString(dynamicList);
        dest.writeString(likeList);

        dest.writeValue(status);
        // The three int fields (moduleType, pageCode, lineChatRes) go through writeInt because
        // they are primitives and cannot be null.
        dest.writeInt(moduleType);
        dest.writeString(subjectName);
        dest.writeString(labelPicture);
        dest.writeString(shelvesId);
        dest.writeString(shelvesScore);
        dest.writeString(moduleScore);
        dest.writeString(waterfallTemplateType);
        // Written after waterfallTemplateType; the two readers take it from the same slot.
        dest.writeValue(productId);


        dest.writeString(memberPrice);
        dest.writeString(labelName);


        dest.writeValue(produceRate);
        dest.writeValue(produceRateSwitch);

        dest.writeValue(productSort);

        dest.writeValue(saleStatus);
        // The sale window is two writeLong calls in start-then-end order; the readers take them in
        // that same order.
        dest.writeLong(saleStartTimeStamp);
        dest.writeLong(saleEndTimeStamp);
        dest.writeInt(pageCode);
        dest.writeInt(lineChatRes);

        dest.writeString(productTemplateStyleResponse);
        // Writes the element count followed by each LabelsBean's own writeToParcel output (name,
        // then picture); a null list is written as a count of -1.
        dest.writeTypedList(labels);
    }

    /**
     * Used by CREATOR to build a fresh object. It reads the same sequence as readFromParcel, but
     * because it starts from defaults, the fields left out of the Parcel end up null, and liveFlag
     * ends up false below API 29.
     */
    protected MallGoodsBean(Parcel in) {

        id = (Integer) in.readValue(Integer.class.getClassLoader());
        productNo = in.readString();
        zheKou = in.readString();
        buTie = in.readString();
        pageButton = in.readString();
        productName = in.readString();
        // Below API 29 this block is skipped on both sides, so liveFlag keeps its default of
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            liveFlag = in.readBoolean();
        }
        topCategoryTitle = in.readString();
        productImg = in.readString();
        cornerMarkImg = in.readString();
        threeCategoryTitle = in.readString();
        sceneImg = in.readString();
        shrinkImg = in.readString();
        price = in.readString();
        originalPrice = in.readString();
        curPrice = (Double) in.readValue(Double.class.getClassLoader());
        // The cast matches the writeSerializable call in writeToParcel; the value may be null.
        modulePrice = (BigDecimal) in.readSerializable();
        shelvesPrice = in.readString();
        shelvesPriceTotal = in.readString();
        originalPriceTotal = in.readString();
        descr = in.readString();
        longTitle = in.readString();
        sort = (Integer) in.readValue(Integer.class.getClassLoader());
        stock = (Integer) in.readValue(Integer.class.getClassLoader());

        stockProgress = in.readString();
        commentSum = (Integer) in.readValue(Integer.class.getClassLoader());
        goodRatio = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());

        bankerId = (Integer) in.readValue(Integer.class.getClassLoader());
        subjectId = (Integer) in.readValue(Integer.class.getClassLoader());
        plateId = (Integer) in.readValue(Integer.class.getClassLoader());
        volume = (Integer) in.readValue(Integer.class.getClassLoader());
        volumeStr = in.readString();
        volumeStrNew = in.readString();
        commission = in.readString();

        virtualStock = (Integer) in.readValue(Integer.class.getClassLoader());
        hotSaleNum = in.readString();
        warehouse = in.readString();
        warehouseName = in.readString();
        warehouseRule = in.readString();
        attributeJson = in.readString();
        skuSpec = in.readString();
        isCollect = in.readString();
        imgMapList = in.readString();

        isActivity = (Integer) in.readValue(Integer.class.getClassLoader());
        userId = in.readString();
        recommendImgList = in.readString();
        usersFakeList = in.readString();
        recommendDoc = in.readString();
        recImgFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        similaritySum = in.readString();
        recDescr = in.readString();
        activityMax = (Double) in.readValue(Double.class.getClassLoader());
        activityMin = (Double) in.readValue(Double.class.getClassLoader());
        specMap = in.readString();
        extra = in.readString();
        activityType = in.readString();
        productType = (Integer) in.readValue(Integer.class.getClassLoader());
        cashCouponImg = in.readString();
        cashType = in.readString();
        preferentialPrice = in.readString();
        auctionList = in.readString();
        advertTips = in.readString();
        isHide = (Integer) in.readValue(Integer.class.getClassLoader());
        isAdvert = (Integer) in.readValue(Integer.class.getClassLoader());
        recommend = in.readString();
        productNum = in.readString();
        followNum = in.readString();
        brandStory = in.readString();
        isHoliday = in.readString();
        title = in.readString();
        logo = in.readString();
        fakeUserList = in.readString();
        subsidy = in.readString();
        columnId = in.readString();
        isZeroProduct = (Integer) in.readValue(Integer.class.getClassLoader());
        tips = in.readString();
        isReceive = (Integer) in.readValue(Integer.class.getClassLoader());
        overdueTime = in.readString();
        bankerColumnId = (Integer) in.readValue(Integer.class.getClassLoader());

        reviews = in.readString();
        isReceiveSubsidy = in.readString();
        totalReceive = in.readString();
        userActivityMax = in.readString();
        usersFake = in.readString();
        productReviewsResponses = in.readString();
        isFreeProduct = in.readString();
        num = in.readString();
        brandId = in.readString();
        brandName = in.readString();
        recommendOther = in.readString();
        dynamicList = in.readString();
        likeList = in.readString();

        status = (Integer) in.readValue(Integer.class.getClassLoader());
        moduleType = in.readInt();
        subjectName = in.readString();
        labelPicture = in.readString();
        shelvesId = in.readString();
        shelvesScore = in.readString();
        moduleScore =in.readString();
        waterfallTemplateType =in.readString();
        productId = (Integer) in.readValue(Integer.class.getClassLoader());


        memberPrice = in.readString();
        labelName = in.readString();


        produceRate = (Integer) in.readValue(Integer.class.getClassLoader());
        produceRateSwitch = (Integer) in.readValue(Integer.class.getClassLoader());

        productSort =  (Integer) in.readValue(Integer.class.getClassLoader());

        saleStatus =  (Integer) in.readValue(Integer.class.getClassLoader());
        saleStartTimeStamp =  in.readLong();
        saleEndTimeStamp =  in.readLong();
        pageCode =  in.readInt();
        lineChatRes =  in.readInt();

        productTemplateStyleResponse = in.readString();
        // Last item in the stream; anything appended to writeToParcel after writeTypedList must
        // also be read after this line.
        labels = in.createTypedArrayList(MallGoodsBean.LabelsBean.CREATOR);

    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so it must
     * keep that name. createFromParcel simply delegates to the protected Parcel constructor.
     */
    public static final Creator<MallGoodsBean> CREATOR = new Creator<MallGoodsBean>() {
        @Override
        public MallGoodsBean createFromParcel(Parcel source) {
            return new MallGoodsBean(source);
        }

        // Gives Parcel a correctly typed array, filled with nulls, when it reads arrays of this
        // class.
        @Override
        public MallGoodsBean[] newArray(int size) {
            return new MallGoodsBean[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getProduceRateSwitch() {
        return produceRateSwitch;
    }

    public void setProduceRateSwitch(Integer produceRateSwitch) {
        this.produceRateSwitch = produceRateSwitch;
    }

    public Integer getProduceRate() {
        return produceRate;
    }

    public void setProduceRate(Integer produceRate) {
        this.produceRate = produceRate;
    }

    /**
     * Returns productId itself, with no fallback, unlike getId.
     */
    public Integer getProductId() {
        return productId;
    }

    /**
     * Also changes what getId returns while id is null.
     */
    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getSpecMap() {
        return specMap;
    }

    public void setSpecMap(String specMap) {
        this.specMap = specMap;
    }
    public String getProductImg() {
        return productImg;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getShrinkImg() {
        return shrinkImg;
    }

    public void setShrinkImg(String shrinkImg) {
        this.shrinkImg = shrinkImg;
    }

    public String getThreeCategoryTitle() {
        return threeCategoryTitle;
    }

    public String getShelvesId() {
        return shelvesId;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public String getShelvesScore() {
        return shelvesScore;
    }

    public void setShelvesScore(String shelvesScore) {
        this.shelvesScore = shelvesScore;
    }

    public String getModuleScore() {
        return moduleScore;
    }

    public void setModuleScore(String moduleScore) {
        this.moduleScore = moduleScore;
    }

    public Integer getProductSort() {
        return productSort;
    }

    public void setProductSort(Integer productSort) {
        this.productSort = productSort;
    }

    public Integer getStock() {
        return stock;
    }

    public String getStockProgress() {
        return stockProgress;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getShelvesPrice() {
        return shelvesPrice;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getVirtualStock() {
        return virtualStock;
    }

    public void setVirtualStock(Integer virtualStock) {
        this.virtualStock = virtualStock;
    }

    public Integer getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(Integer isActivity) {
        this.isActivity = isActivity;
    }

    public String getLabelPicture() {
        return labelPicture;
    }

    public void setLabelPicture(String labelPicture) {
        this.labelPicture = labelPicture;
    }

    public String getWaterfallTemplateType() {
        return waterfallTemplateType;
    }

    public void setWaterfallTemplateType(String waterfallTemplateType) {
        this.waterfallTemplateType = waterfallTemplateType;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getRecommendOther() {
        return recommendOther;
    }

    public void setRecommendOther(String recommendOther) {
        this.recommendOther = recommendOther;
    }

    /**
     * After a Parcel round trip on a device below API 29, this returns false no matter what value
     * was set before parcelling.
     */
    public boolean isLiveFlag() {
        return liveFlag;
    }

    /**
     * The value is carried through a Parcel only on API 29 or later.
     */
    public void setLiveFlag(boolean liveFlag) {
        this.liveFlag = liveFlag;
    }

    /**
     * This value does not travel in the Parcel; it is null on a copy built by the Parcel
     * constructor.
     */
    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    /**
     * Like cashback, limitPrice is left out of the Parcel.
     */
    public String getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        this.limitPrice = limitPrice;
    }

    public String getFakeUserList() {
        return fakeUserList;
    }

    public void setFakeUserList(String fakeUserList) {
        this.fakeUserList = fakeUserList;
    }

    public String getSimilaritySum() {
        return similaritySum;
    }

    public void setSimilaritySum(String similaritySum) {
        this.similaritySum = similaritySum;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getAuctionList() {
        return auctionList;
    }

    public void setAuctionList(String auctionList) {
        this.auctionList = auctionList;
    }

    public String getAdvertTips() {
        return advertTips;
    }

    public void setAdvertTips(String advertTips) {
        this.advertTips = advertTips;
    }

    public Integer getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(Integer isAdvert) {
        this.isAdvert = isAdvert;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getBrandStory() {
        return brandStory;
    }

    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    public String getCashCouponImg() {
        return cashCouponImg;
    }

    public void setCashCouponImg(String cashCouponImg) {
        this.cashCouponImg = cashCouponImg;
    }

    public String getCashType() {
        return cashType;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Passing null here makes getId report productId again.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setTopCategoryTitle(String topCategoryTitle) {
        this.topCategoryTitle = topCategoryTitle;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setThreeCategoryTitle(String threeCategoryTitle) {
        this.threeCategoryTitle = threeCategoryTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setShelvesPrice(String shelvesPrice) {
        this.shelvesPrice = shelvesPrice;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setStockProgress(String stockProgress) {
        this.stockProgress = stockProgress;
    }


    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setBankerId(Integer bankerId) {
        this.bankerId = bankerId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public Integer getRecImgFlag() {
        return recImgFlag;
    }

    public void setRecImgFlag(Integer recImgFlag) {
        this.recImgFlag = recImgFlag;
    }

    public String getVolumeStr() {
        return volumeStr;
    }

    public void setVolumeStr(String volumeStr) {
        this.volumeStr = volumeStr;
    }


    public String getZheKou() {
        return zheKou;
    }

    public void setZheKou(String zheKou) {
        this.zheKou = zheKou;
    }

    public String getBuTie() {
        return buTie;
    }

    public void setBuTie(String buTie) {
        this.buTie = buTie;
    }

    public String getPageButton() {
        return pageButton;
    }

    public void setPageButton(String pageButton) {
        this.pageButton = pageButton;
    }


    /**
     * Returns the held list itself, so a caller that changes it also changes this bean.
     */
    public List<LabelsBean> getLabels() {
        return labels;
    }

    /**
     * May be null; a null list is written as -1 and read back as null.
     */
    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }



    /**
     * A name-and-picture pair that is parcelled as exactly two strings, name first. MallGoodsBean
     * writes each element through this class's writeToParcel and rebuilds it through this class's
     * CREATOR.
     */
    public  static class LabelsBean implements Parcelable, Serializable {


        private String name;

        private String picture;

        /**
         * Both fields start as null.
         */
        public LabelsBean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Reads name and then picture into this instance, in the same order writeToParcel writes
         * them.
         */
        public void readFromParcel(Parcel source) {
            name = source.readString();
            picture = source.readString();
        }


        /**
         * Called by CREATOR for each element when MallGoodsBean reads its labels with
         * createTypedArrayList.
         */
        protected LabelsBean(Parcel in) {
            name = in.readString();
            picture = in.readString();
        }

        /**
         * Must be public, static and named CREATOR so that createTypedArrayList and Android's
         * unparcelling can find it.
         */
        public static final Creator<LabelsBean> CREATOR = new Creator<LabelsBean>() {
            @Override
            public LabelsBean createFromParcel(Parcel in) {
                return new LabelsBean(in);
            }

            @Override
            public LabelsBean[] newArray(int size) {
                return new LabelsBean[size];
            }
        };

        /**
         * Returns 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The two writeString calls keep null distinct from an empty string, and their order must
         * match both readers.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.name);
            dest.writeString(this.picture);
        }
    }


    /**
     * The same value can also be read or set through the public userIcon field; it is not part of
     * the Parcel.
     */
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Returns the held nested list without copying it; it is not parcelled, so a copy rebuilt from
     * a Parcel returns null.
     */
    public List<List<UserListIconBean>> getUserListIconBeans() {
        return userListIconBeans;
    }

    public void setUserListIconBeans(List<List<UserListIconBean>> userListIconBeans) {
        this.userListIconBeans = userListIconBeans;
    }

    /**
     * Returns the exact decimal, including its scale, that was set or unparcelled; it may be null.
     */
    public BigDecimal getModulePrice() {
        return modulePrice;
    }

    public void setModulePrice(BigDecimal modulePrice) {
        this.modulePrice = modulePrice;
    }


    /**
     * activityMax and activityMin are nullable Doubles that keep null through the Parcel because
     * they go through writeValue.
     */
    public Double getActivityMax() {
        return activityMax;
    }

    public void setActivityMax(Double activityMax) {
        this.activityMax = activityMax;
    }

    public Double getActivityMin() {
        return activityMin;
    }

    public void setActivityMin(Double activityMin) {
        this.activityMin = activityMin;
    }

    public String getTotalReceive() {
        return totalReceive;
    }

    public void setTotalReceive(String totalReceive) {
        this.totalReceive = totalReceive;
    }

    public String getUserActivityMax() {
        return userActivityMax;
    }

    public void setUserActivityMax(String userActivityMax) {
        this.userActivityMax = userActivityMax;
    }

    public String getUsersFake() {
        return usersFake;
    }

    public void setUsersFake(String usersFake) {
        this.usersFake = usersFake;
    }

    public String getProductReviewsResponses() {
        return productReviewsResponses;
    }

    public void setProductReviewsResponses(String productReviewsResponses) {
        this.productReviewsResponses = productReviewsResponses;
    }

    public String getShelvesPriceTotal() {
        return shelvesPriceTotal;
    }

    public void setShelvesPriceTotal(String shelvesPriceTotal) {
        this.shelvesPriceTotal = shelvesPriceTotal;
    }

    public String getOriginalPriceTotal() {
        return originalPriceTotal;
    }

    public void setOriginalPriceTotal(String originalPriceTotal) {
        this.originalPriceTotal = originalPriceTotal;
    }

    public String getIsFreeProduct() {
        return isFreeProduct;
    }

    public void setIsFreeProduct(String isFreeProduct) {
        this.isFreeProduct = isFreeProduct;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getCornerMarkImg() {
        return cornerMarkImg;
    }

    public void setCornerMarkImg(String cornerMarkImg) {
        this.cornerMarkImg = cornerMarkImg;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getReviews() {
        return reviews;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public Integer getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(Integer commentSum) {
        this.commentSum = commentSum;
    }

    public Integer getGoodRatio() {
        return goodRatio;
    }

    public void setGoodRatio(Integer goodRatio) {
        this.goodRatio = goodRatio;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(String subsidy) {
        this.subsidy = subsidy;
    }

    public Integer getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(Integer isReceive) {
        this.isReceive = isReceive;
    }

    public String getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    public Integer getIsZeroProduct() {
        return isZeroProduct;
    }

    public void setIsZeroProduct(Integer isZeroProduct) {
        this.isZeroProduct = isZeroProduct;
    }

    public String getVolumeStrNew() {
        return volumeStrNew;
    }

    public void setVolumeStrNew(String volumeStrNew) {
        this.volumeStrNew = volumeStrNew;
    }

    public Integer getBankerColumnId() {
        return bankerColumnId;
    }

    public void setBankerColumnId(Integer bankerColumnId) {
        this.bankerColumnId = bankerColumnId;
    }

    public Integer getVolume() {
        return volume;
    }

    public Integer getBankerId() {
        return bankerId;
    }

    public String getDescr() {
        return descr;
    }

    public String getProductName() {
        return productName;
    }

    public String getIsReceiveSubsidy() {
        return isReceiveSubsidy;
    }

    public void setIsReceiveSubsidy(String isReceiveSubsidy) {
        this.isReceiveSubsidy = isReceiveSubsidy;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getUsersFakeList() {
        return usersFakeList;
    }

    public void setUsersFakeList(String usersFakeList) {
        this.usersFakeList = usersFakeList;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getWarehouseRule() {
        return warehouseRule;
    }

    public void setWarehouseRule(String warehouseRule) {
        this.warehouseRule = warehouseRule;
    }

    public String getHotSaleNum() {
        return hotSaleNum;
    }

    public void setHotSaleNum(String hotSaleNum) {
        this.hotSaleNum = hotSaleNum;
    }

    public String getTopCategoryTitle() {
        return topCategoryTitle;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getPrice() {
        return price;
    }

    public String getRecDescr() {
        return recDescr;
    }

    public void setRecDescr(String recDescr) {
        this.recDescr = recDescr;
    }

    public Integer getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(Integer saleStatus) {
        this.saleStatus = saleStatus;
    }

    /**
     * Returns 0 when the value was never set, since the field is a primitive long.
     */
    public long getSaleStartTimeStamp() {
        return saleStartTimeStamp;
    }

    public void setSaleStartTimeStamp(long saleStartTimeStamp) {
        this.saleStartTimeStamp = saleStartTimeStamp;
    }

    public long getSaleEndTimeStamp() {
        return saleEndTimeStamp;
    }

    public void setSaleEndTimeStamp(long saleEndTimeStamp) {
        this.saleEndTimeStamp = saleEndTimeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(String dynamicList) {
        this.dynamicList = dynamicList;
    }

    public String getLikeList() {
        return likeList;
    }

    public void setLikeList(String likeList) {
        this.likeList = likeList;
    }

    /**
     * Returns 0 unless it was set or unparcelled; the value travels through writeInt/readInt.
     */
    public int getPageCode() {
        return pageCode;
    }

    public void setPageCode(int pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * A primitive int, so it never returns null; it defaults to 0.
     */
    public int getLineChatRes() {
        return lineChatRes;
    }

    public void setLineChatRes(int lineChatRes) {
        this.lineChatRes = lineChatRes;
    }

    /**
     * The last String in the Parcel, written just before labels.
     */
    public String getProductTemplateStyleResponse() {
        return productTemplateStyleResponse;
    }

    public void setProductTemplateStyleResponse(String productTemplateStyleResponse) {
        this.productTemplateStyleResponse = productTemplateStyleResponse;
    }

    /**
     * A plain String, returned as stored with no parsing; in the Parcel it comes right after
     * productId and before labelName.
     */
    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

}
