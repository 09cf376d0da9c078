/*
 * Holds one recommended product record as plain mutable fields, exposed through a getter and
 * setter each, with no logic, validation or defaults beyond Java's. Nested LabelsBean entries
 * carry a label's name and picture inside the labels list. Every field except price and
 * originalPrice is a reference type and starts as null; those two are int and start at 0, so
 * callers must handle both kinds of missing value.
 */
package com.evsazo.bcfa.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance with every field
 * at its Java default; values are filled in through the setters.
 */
public class CommendGoodsBean {

    /**
     * activityMax and activityMin are boxed Integer, so an unset value is null and unboxing it
     * into an int throws NullPointerException; compare with null first.
     */
    private Integer activityMax;
    private Integer activityMin;
    private String activityType;
    /**
     * Fields typed Object, like advertTips, accept any value at all; a reader must check the
     * runtime type with instanceof before casting, or a wrong guess throws ClassCastException.
     */
    private Object advertTips;
    private String attributeJson;
    private Object auctionList;
    private Integer bankerColumnId;
    private Integer bankerId;
    private Object brandId;
    private Object brandStory;
    private Object cashCouponImg;
    private Object cashType;
    private Integer categoryId;
    private Object columnId;
    private Integer commentSum;
    /**
     * curPrice is a Double that may be fractional, while price and originalPrice are int, so
     * arithmetic mixing them promotes to double; e.g. 99 minus 89.5 gives 9.5.
     */
    private Double curPrice;
    private String descr;
    private Object dynamicList;
    private Object extra;
    private Object fakeUserList;
    private Object followNum;
    private Integer goodRatio;
    /**
     * id is an Integer and null until set; above 127 two separately boxed Integers with the same
     * value may compare unequal with ==, so use equals when matching ids.
     */
    private Integer id;
    private Object imgMapList;
    /**
     * The is-prefixed flags are Integer or Object rather than boolean, so they hold whatever value
     * is set, null included; this class does not interpret them.
     */
    private Integer isActivity;
    private Integer isAdvert;
    private Object isCollect;
    private Object isFreeProduct;
    private Integer isHide;
    private Object isHoliday;
    private Integer isReceive;
    private Object isReceiveSubsidy;
    private Integer isZeroProduct;
    private Object likeList;
    private Object logo;
    private String longTitle;
    private Object num;
    /**
     * originalPrice is a primitive int, so it reads 0 both when never set and when set to 0; the
     * two cases cannot be told apart from the getter.
     */
    private int originalPrice;
    private Object overdueTime;
    private Object pageButton;
    private Object preferentialPrice;
    /**
     * price follows the same 0-default rule as originalPrice; being int, integer division
     * truncates, so 5 / 2 yields 2.
     */
    private int price;
    /**
     * productImg, sceneImg and shrinkImg are separate String fields; nothing here links them, and
     * each may be null or empty independently.
     */
    private String productImg;
    private String productName;
    private String productNo;
    private Object productNum;
    private Object productReviewsResponses;
    private Integer productType;
    private String recDescr;
    private Integer recImgFlag;
    private Object recommend;
    private String recommendDoc;
    private Object recommendImgList;
    private Object recommendOther;
    private Object reviews;
    private String sceneImg;
    private String shrinkImg;
    private Object similaritySum;
    private Object skuSpec;
    /**
     * sort is an Integer; sorting beans with Comparator.comparing(CommendGoodsBean::getSort)
     * throws NullPointerException when any value is null, unless the key comparator is wrapped
     * with nullsFirst or nullsLast.
     */
    private Integer sort;
    private Object specMap;
    private Integer status;
    /**
     * stock is an Integer, so null and 0 are different values; a check for zero stock should
     * handle null separately.
     */
    private Integer stock;
    private Object stockProgress;
    private Object subsidy;
    private Object tips;
    /**
     * title is Object while productName and longTitle are String, so text from title needs
     * String.valueOf or a cast; String.valueOf on a null title gives the four-character text null.
     */
    private Object title;
    private Object totalReceive;
    private Object userActivityMax;
    private Object userId;
    private Object usersFake;
    private Object usersFakeList;
    /**
     * virtualStock is a String next to the Integer stock, so it must be parsed, e.g.
     * Integer.parseInt("12") gives 12, and a non-numeric or null value throws
     * NumberFormatException.
     */
    private String virtualStock;
    /**
     * volume and volumeStr are stored independently; setting one never updates the other, so they
     * can disagree.
     */
    private Integer volume;
    private String volumeStr;
    private String warehouse;
    private String warehouseName;
    private String warehouseRule;
    /**
     * headImgs and labels keep whatever list reference is passed to their setters and hand that
     * same reference back from their getters, so changes made through either side are visible in
     * the bean.
     */
    private List<String> headImgs;
    private List<LabelsBean> labels;

    public Integer getActivityMax() {
        return activityMax;
    }

    public Integer getActivityMin() {
        return activityMin;
    }

    public String getActivityType() {
        return activityType;
    }

    public Object getAdvertTips() {
        return advertTips;
    }

    public String getAttributeJson() {
        return attributeJson;
    }

    public Object getAuctionList() {
        return auctionList;
    }

    public Integer getBankerColumnId() {
        return bankerColumnId;
    }

    public Integer getBankerId() {
        return bankerId;
    }

    public Object getBrandId() {
        return brandId;
    }

    public Object getBrandStory() {
        return brandStory;
    }

    public Object getCashCouponImg() {
        return cashCouponImg;
    }

    public Object getCashType() {
        return cashType;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Object getColumnId() {
        return columnId;
    }

    public Integer getCommentSum() {
        return commentSum;
    }

    /**
     * Returns null when curPrice was never set; unboxing it into a double then throws
     * NullPointerException.
     */
    public Double getCurPrice() {
        return curPrice;
    }

    public String getDescr() {
        return descr;
    }

    public Object getDynamicList() {
        return dynamicList;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getFakeUserList() {
        return fakeUserList;
    }

    public Object getFollowNum() {
        return followNum;
    }

    public Integer getGoodRatio() {
        return goodRatio;
    }

    public Integer getId() {
        return id;
    }

    public Object getImgMapList() {
        return imgMapList;
    }

    public Integer getIsActivity() {
        return isActivity;
    }

    public Integer getIsAdvert() {
        return isAdvert;
    }

    public Object getIsCollect() {
        return isCollect;
    }

    public Object getIsFreeProduct() {
        return isFreeProduct;
    }

    public Integer getIsHide() {
        return isHide;
    }

    public Object getIsHoliday() {
        return isHoliday;
    }

    public Integer getIsReceive() {
        return isReceive;
    }

    public Object getIsReceiveSubsidy() {
        return isReceiveSubsidy;
    }

    public Integer getIsZeroProduct() {
        return isZeroProduct;
    }

    public Object getLikeList() {
        return likeList;
    }

    public Object getLogo() {
        return logo;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public Object getNum() {
        return num;
    }

    /**
     * Never returns null: an unset originalPrice comes back as 0.
     */
    public int getOriginalPrice() {
        return originalPrice;
    }

    public Object getOverdueTime() {
        return overdueTime;
    }

    public Object getPageButton() {
        return pageButton;
    }

    public Object getPreferentialPrice() {
        return preferentialPrice;
    }

    /**
     * Like getOriginalPrice, never null and 0 when unset.
     */
    public int getPrice() {
        return price;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNo() {
        return productNo;
    }

    public Object getProductNum() {
        return productNum;
    }

    public Object getProductReviewsResponses() {
        return productReviewsResponses;
    }

    public Integer getProductType() {
        return productType;
    }

    public String getRecDescr() {
        return recDescr;
    }

    public Integer getRecImgFlag() {
        return recImgFlag;
    }

    public Object getRecommend() {
        return recommend;
    }

    public String getRecommendDoc() {
        return recommendDoc;
    }

    public Object getRecommendImgList() {
        return recommendImgList;
    }

    public Object getRecommendOther() {
        return recommendOther;
    }

    public Object getReviews() {
        return reviews;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public String getShrinkImg() {
        return shrinkImg;
    }

    public Object getSimilaritySum() {
        return similaritySum;
    }

    public Object getSkuSpec() {
        return skuSpec;
    }

    public Integer getSort() {
        return sort;
    }

    public Object getSpecMap() {
        return specMap;
    }

    /**
     * Returns the stored Integer as is; the class assigns no meaning to particular codes.
     */
    public Integer getStatus() {
        return status;
    }

    public Integer getStock() {
        return stock;
    }

    public Object getStockProgress() {
        return stockProgress;
    }

    public Object getSubsidy() {
        return subsidy;
    }

    public Object getTips() {
        return tips;
    }

    /**
     * The result is Object; its type depends entirely on what was passed to setTitle.
     */
    public Object getTitle() {
        return title;
    }

    public Object getTotalReceive() {
        return totalReceive;
    }

    public Object getUserActivityMax() {
        return userActivityMax;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getUsersFake() {
        return usersFake;
    }

    public Object getUsersFakeList() {
        return usersFakeList;
    }

    public String getVirtualStock() {
        return virtualStock;
    }

    public Integer getVolume() {
        return volume;
    }

    public String getVolumeStr() {
        return volumeStr;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public String getWarehouseRule() {
        return warehouseRule;
    }

    /**
     * May return null when no list was set, so loops should check before iterating.
     */
    public List<String> getHeadImgs() {
        return headImgs;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    /**
     * Setters store the argument as given, with no range check, so activityMax may be set below
     * activityMin and this class will not notice.
     */
    public void setActivityMax(Integer activityMax) {
        this.activityMax = activityMax;
    }

    public void setActivityMin(Integer activityMin) {
        this.activityMin = activityMin;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAdvertTips(Object advertTips) {
        this.advertTips = advertTips;
    }

    public void setAttributeJson(String attributeJson) {
        this.attributeJson = attributeJson;
    }

    public void setAuctionList(Object auctionList) {
        this.auctionList = auctionList;
    }

    public void setBankerColumnId(Integer bankerColumnId) {
        this.bankerColumnId = bankerColumnId;
    }

    public void setBankerId(Integer bankerId) {
        this.bankerId = bankerId;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public void setBrandStory(Object brandStory) {
        this.brandStory = brandStory;
    }

    public void setCashCouponImg(Object cashCouponImg) {
        this.cashCouponImg = cashCouponImg;
    }

    public void setCashType(Object cashType) {
        this.cashType = cashType;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setColumnId(Object columnId) {
        this.columnId = columnId;
    }

    public void setCommentSum(Integer commentSum) {
        this.commentSum = commentSum;
    }

    /**
     * Accepts null, which puts curPrice back in its unset state.
     */
    public void setCurPrice(Double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDynamicList(Object dynamicList) {
        this.dynamicList = dynamicList;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setFakeUserList(Object fakeUserList) {
        this.fakeUserList = fakeUserList;
    }

    public void setFollowNum(Object followNum) {
        this.followNum = followNum;
    }

    public void setGoodRatio(Integer goodRatio) {
        this.goodRatio = goodRatio;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgMapList(Object imgMapList) {
        this.imgMapList = imgMapList;
    }

    public void setIsActivity(Integer isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsAdvert(Integer isAdvert) {
        this.isAdvert = isAdvert;
    }

    public void setIsCollect(Object isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsFreeProduct(Object isFreeProduct) {
        this.isFreeProduct = isFreeProduct;
    }

    public void setIsHide(Integer isHide) {
        this.isHide = isHide;
    }

    public void setIsHoliday(Object isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setIsReceive(Integer isReceive) {
        this.isReceive = isReceive;
    }

    public void setIsReceiveSubsidy(Object isReceiveSubsidy) {
        this.isReceiveSubsidy = isReceiveSubsidy;
    }

    public void setIsZeroProduct(Integer isZeroProduct) {
        this.isZeroProduct = isZeroProduct;
    }

    public void setLikeList(Object likeList) {
        this.likeList = likeList;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    /**
     * Takes an int, so passing an Integer that is null auto-unboxes and throws
     * NullPointerException before this body runs.
     */
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOverdueTime(Object overdueTime) {
        this.overdueTime = overdueTime;
    }

    public void setPageButton(Object pageButton) {
        this.pageButton = pageButton;
    }

    public void setPreferentialPrice(Object preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    /**
     * Same unboxing rule as setOriginalPrice; a fractional price cannot be stored here without a
     * cast that drops the fraction, e.g. (int) 9.99 gives 9.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public void setProductNum(Object productNum) {
        this.productNum = productNum;
    }

    public void setProductReviewsResponses(Object productReviewsResponses) {
        this.productReviewsResponses = productReviewsResponses;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setRecDescr(String recDescr) {
        this.recDescr = recDescr;
    }

    public void setRecImgFlag(Integer recImgFlag) {
        this.recImgFlag = recImgFlag;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public void setRecommendDoc(String recommendDoc) {
        this.recommendDoc = recommendDoc;
    }

    public void setRecommendImgList(Object recommendImgList) {
        this.recommendImgList = recommendImgList;
    }

    public void setRecommendOther(Object recommendOther) {
        this.recommendOther = recommendOther;
    }

    public void setReviews(Object reviews) {
        this.reviews = reviews;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    public void setShrinkImg(String shrinkImg) {
        this.shrinkImg = shrinkImg;
    }

    public void setSimilaritySum(Object similaritySum) {
        this.similaritySum = similaritySum;
    }

    public void setSkuSpec(Object skuSpec) {
        this.skuSpec = skuSpec;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSpecMap(Object specMap) {
        this.specMap = specMap;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public void setStockProgress(Object stockProgress) {
        this.stockProgress = stockProgress;
    }

    public void setSubsidy(Object subsidy) {
        this.subsidy = subsidy;
    }

    public void setTips(Object tips) {
        this.tips = tips;
    }

    /**
     * Any object is accepted, including non-text values; nothing checks its type.
     */
    public void setTitle(Object title) {
        this.title = title;
    }

    public void setTotalReceive(Object totalReceive) {
        this.totalReceive = totalReceive;
    }

    public void setUserActivityMax(Object userActivityMax) {
        this.userActivityMax = userActivityMax;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setUsersFake(Object usersFake) {
        this.usersFake = usersFake;
    }

    public void setUsersFakeList(Object usersFakeList) {
        this.usersFakeList = usersFakeList;
    }

    public void setVirtualStock(String virtualStock) {
        this.virtualStock = virtualStock;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setVolumeStr(String volumeStr) {
        this.volumeStr = volumeStr;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setWarehouseRule(String warehouseRule) {
        this.warehouseRule = warehouseRule;
    }

    public void setHeadImgs(List<String> headImgs) {
        this.headImgs = headImgs;
    }

    /**
     * Passing null removes the labels; getLabels then returns null.
     */
    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    /**
     * One label attached to a product, with name and picture strings, held in the outer bean's
     * labels list; being static, it can be created without an outer instance.
     */
    public static class LabelsBean {

        /**
         * Both fields start null and change only through the setters below; nothing requires
         * picture to be a valid URL or name to be non-empty.
         */
        private String name;
        private String picture;

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        /**
         * Setters overwrite without checks; an empty string is stored as is and stays distinct
         * from null.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
