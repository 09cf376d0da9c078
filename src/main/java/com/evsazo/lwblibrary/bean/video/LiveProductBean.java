/*
 * Holds one product's listing, pricing, activity, stock and warehouse data as a mutable bean with
 * one getter and setter per field and no other logic. Prices come in mixed forms: originalPrice,
 * cost and the activity bounds are doubles, while price and livePrice are strings, so callers must
 * parse the string ones before comparing them. Numbers that were never set read as 0 and strings
 * as null, while showing starts false.
 */
package com.evsazo.lwblibrary.bean.video;

public class LiveProductBean {
    /**
     * activityMax and activityMin are set independently; nothing here checks that the minimum is
     * not above the maximum.
     */
    private double activityMax;
    private double activityMin;
    private String activityType;//活动类型：展示于app的标签，如    `秒杀价` `拼团价` `霸王价` `典藏价` `明星价` `限时价` `折扣价` 等。
    private String activityUrl;
    /**
     * Raw text; this class never parses it.
     */
    private String attributeJson;
    private int bankerId;//`直播特有属性`：直播间播主ID
    private String buttonName;
    private int columnId;
    private int comment;
    private double commentGood;//好评率
    /**
     * A double, unlike the string price and livePrice fields, so the two kinds cannot be compared
     * without parsing.
     */
    private double cost;
    private String coverUrl;
    private String createTime;
    private String descr;
    /**
     * Free text, stored and returned unchanged.
     */
    private String extra;
    /**
     * id and productId are separate ints, and no method here links or checks one against the
     * other.
     */
    private int id;
    /**
     * Int flag stored as given, with no range check.
     */
    private int isActivity;
    private String livePrice;//直播价
    /**
     * name and productName are independent fields; setting one leaves the other unchanged.
     */
    private String name;
    /**
     * Count-like value held as text; callers parse it if they need a number.
     */
    private String nums;
    private double originalPrice;
    /**
     * Kept as text, so formatting such as decimals is preserved exactly as set.
     */
    private String price;
    private int productId;
    /**
     * productImg, coverUrl and sceneImg are three separate image strings, each set on its own.
     */
    private String productImg;
    private String productName;
    private String productNo;
    /**
     * Plain int counter, changed only through setPv.
     */
    private int pv;
    private int recImgFlag;
    private String sceneImg;
    private int sort;
    private int status;
    private int stock;//库存
    private String updateTime;
    /**
     * volume is an int and volumeStr its text counterpart; the two are never synchronised here, so
     * a caller changing one must also set the other.
     */
    private int volume;
    private String volumeStr;
    /**
     * warehouse, warehouseName and warehouseRule are all plain text with no link between them in
     * this class.
     */
    private String warehouse;
    private String warehouseName;
    private String warehouseRule;
    private String waterfallTemplateType;
    /**
     * The only field with an explicit initial value. It changes only through setShowing and is
     * read through isShowing.
     */
    private boolean showing = false;


    public double getActivityMax() {
        return activityMax;
    }

    public double getActivityMin() {
        return activityMin;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getAttributeJson() {
        return attributeJson;
    }

    public int getBankerId() {
        return bankerId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getComment() {
        return comment;
    }

    public double getCommentGood() {
        return commentGood;
    }

    public double getCost() {
        return cost;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescr() {
        return descr;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public String getLivePrice() {
        return livePrice;
    }

    public String getName() {
        return name;
    }

    public String getNums() {
        return nums;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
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

    public int getPv() {
        return pv;
    }

    public int getRecImgFlag() {
        return recImgFlag;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVolume() {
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

    public String getWaterfallTemplateType() {
        return waterfallTemplateType;
    }



    public boolean isShowing() {
        return showing;
    }

    public void setActivityMax(double activityMax) {
        this.activityMax = activityMax;
    }

    public void setActivityMin(double activityMin) {
        this.activityMin = activityMin;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAttributeJson(String attributeJson) {
        this.attributeJson = attributeJson;
    }

    public void setBankerId(int bankerId) {
        this.bankerId = bankerId;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCommentGood(double commentGood) {
        this.commentGood = commentGood;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public void setLivePrice(String livePrice) {
        this.livePrice = livePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * Stored as a double, in contrast to setPrice and setLivePrice, which take strings.
     */
    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public void setPv(int pv) {
        this.pv = pv;
    }

    public void setRecImgFlag(int recImgFlag) {
        this.recImgFlag = recImgFlag;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    /**
     * Updates the showing flag that isShowing reads; no other member of the class touches it.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVolume(int volume) {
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

    /**
     * Last setter; like the rest, it stores the value unchanged, with no null or format check.
     */
    public void setWaterfallTemplateType(String waterfallTemplateType) {
        this.waterfallTemplateType = waterfallTemplateType;
    }
}
