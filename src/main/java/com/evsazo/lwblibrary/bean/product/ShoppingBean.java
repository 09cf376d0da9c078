/*
 * Holds one product or order line as nullable fields with plain getters and setters, and moves it
 * between Android components as a Parcelable. writeToParcel writes all 26 fields in one fixed
 * order. The Parcel constructor behind CREATOR and readFromParcel read them back in that same
 * order, so these three sequences must stay in step. Boxed Integer and Boolean fields go through
 * writeValue/readValue, which carry a type tag and allow null. Strings use writeString/readString,
 * and the image list uses writeStringList/createStringArrayList.
 */
package com.evsazo.lwblibrary.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShoppingBean implements Parcelable {
    /**
     * Declared first but written and read last; declaration order has no bearing on the parcel
     * layout.
     */
    private String orderInfoId;
    private String isZeroProduct;
    /**
     * The numeric fields are boxed Integer, so an unset value stays null, and unboxing a getter's
     * result into an int throws NullPointerException.
     */
    private Integer volume;
    private Integer id;
    private Integer productId;
    private String productName;
    private String productImg;
    private Integer productType;
    private String productPrice;
    private String price;
    private String productOprice;
    /**
     * Exposed through getEvaluation/setEvaluation rather than an is-prefixed accessor; a null here
     * survives parcelling because it goes through writeValue.
     */
    private Boolean isEvaluation;
    /**
     * Parcelled with writeStringList, so only String elements are carried, and the reader builds a
     * new list instead of reusing this instance.
     */
    private List<String> imgs;
    private Integer isEvaluationFlow;
    private Integer evaluationNum;
    private String reason;
    private Integer productStatus;
    private String orderStatus;
    private String activityType;
    private String incomeAmount;
    private String brokerage;
    private String shelvesId;
    private String returnPrice;
    private String orderinfoStatus;
    private String waterfallTemplateType;
    private Integer moduleType;

    public String getActivityType() {
        return this.activityType;
    }

    public String getBrokerage() {
        return this.brokerage;
    }

    public Boolean getEvaluation() {
        return this.isEvaluation;
    }

    public Integer getEvaluationNum() {
        return this.evaluationNum;
    }

    public Integer getId() {
        return this.id;
    }

    public List<String> getImgs() {
        return this.imgs;
    }

    public String getIncomeAmount() {
        return this.incomeAmount;
    }

    public Integer getIsEvaluationFlow() {
        return this.isEvaluationFlow;
    }

    public String getIsZeroProduct() {
        return this.isZeroProduct;
    }

    public Integer getModuleType() {
        return this.moduleType;
    }

    public String getOrderInfoId() {
        return this.orderInfoId;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderinfoStatus() {
        return this.orderinfoStatus;
    }

    public String getPrice() {
        return this.price;
    }

    public Integer getProductId() {
        return this.productId;
    }

    public String getProductImg() {
        return this.productImg;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductOprice() {
        return this.productOprice;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public Integer getProductStatus() {
        return this.productStatus;
    }

    public Integer getProductType() {
        return this.productType;
    }

    public String getReason() {
        return this.reason;
    }

    public String getReturnPrice() {
        return this.returnPrice;
    }

    public String getShelvesId() {
        return this.shelvesId;
    }

    public Integer getVolume() {
        return this.volume;
    }

    public String getWaterfallTemplateType() {
        return this.waterfallTemplateType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public void setEvaluation(Boolean evaluation) {
        this.isEvaluation = evaluation;
    }

    public void setEvaluationNum(Integer evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setIsEvaluationFlow(Integer isEvaluationFlow) {
        this.isEvaluationFlow = isEvaluationFlow;
    }

    public void setIsZeroProduct(String isZeroProduct) {
        this.isZeroProduct = isZeroProduct;
    }

    public void setModuleType(Integer moduleType) {
        this.moduleType = moduleType;
    }

    public void setOrderInfoId(String orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderinfoStatus(String orderinfoStatus) {
        this.orderinfoStatus = orderinfoStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOprice(String productOprice) {
        this.productOprice = productOprice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductStatus(Integer productStatus) {
        this.productStatus = productStatus;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReturnPrice(String returnPrice) {
        this.returnPrice = returnPrice;
    }

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public void setWaterfallTemplateType(String waterfallTemplateType) {
        this.waterfallTemplateType = waterfallTemplateType;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special-contents flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that readFromParcel and the Parcel constructor both
     * replay. Adding, removing or reordering a write without matching both readers shifts every
     * later value. For example, dropping the volume write would leave volume holding the id value
     * and id holding the productId value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString marks a null distinctly, so readString returns null rather than an empty
        // string.
        parcel.writeString(this.isZeroProduct);
        // writeValue prefixes a type tag, so a null Integer goes out as null and comes back as
        // null, which writeInt could not express.
        parcel.writeValue(this.volume);
        parcel.writeValue(this.id);
        parcel.writeValue(this.productId);
        parcel.writeString(this.productName);
        parcel.writeString(this.productImg);
        parcel.writeValue(this.productType);
        parcel.writeString(this.productPrice);
        parcel.writeString(this.price);
        parcel.writeString(this.productOprice);
        parcel.writeValue(this.isEvaluation);
        // A null list is written as a null marker, and createStringArrayList returns null for it.
        parcel.writeStringList(this.imgs);
        parcel.writeValue(this.isEvaluationFlow);
        parcel.writeValue(this.evaluationNum);
        parcel.writeString(this.reason);
        parcel.writeValue(this.productStatus);
        parcel.writeString(this.orderStatus);
        parcel.writeString(this.activityType);
        parcel.writeString(this.incomeAmount);
        parcel.writeString(this.brokerage);
        parcel.writeString(this.shelvesId);
        parcel.writeString(this.returnPrice);
        parcel.writeString(this.orderinfoStatus);
        parcel.writeString(this.waterfallTemplateType);
        parcel.writeValue(this.moduleType);
        // Written last even though it is declared first; both readers also take it last.
        parcel.writeString(this.orderInfoId);
    }

    /**
     * Overwrites every field of an existing instance from a parcel positioned at data written by
     * writeToParcel. It repeats the constructor's sequence exactly, so a change to one reader must
     * also be made in the other.
     */
    public void readFromParcel(Parcel parcel) {
        this.isZeroProduct = parcel.readString();
        // readValue returns an Integer for a slot written from an Integer field and null for a
        // null one, and casting null to Integer does not throw.
        this.volume = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.id = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productName = parcel.readString();
        this.productImg = parcel.readString();
        this.productType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productPrice = parcel.readString();
        this.price = parcel.readString();
        this.productOprice = parcel.readString();
        // The Boolean also goes through readValue, so a null flag stays null instead of collapsing
        // to false.
        this.isEvaluation = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // Builds a fresh ArrayList of the written strings, or returns null when the writer was
        // given a null list.
        this.imgs = parcel.createStringArrayList();
        this.isEvaluationFlow = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.evaluationNum = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.reason = parcel.readString();
        this.productStatus = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.orderStatus = parcel.readString();
        this.activityType = parcel.readString();
        this.incomeAmount = parcel.readString();
        this.brokerage = parcel.readString();
        this.shelvesId = parcel.readString();
        this.returnPrice = parcel.readString();
        this.orderinfoStatus = parcel.readString();
        this.waterfallTemplateType = parcel.readString();
        this.moduleType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.orderInfoId = parcel.readString();
    }

    /**
     * Leaves every field null.
     */
    public ShoppingBean() {
    }

    /**
     * Protected, so outside code unparcels through CREATOR; the read order mirrors writeToParcel
     * field for field, from isZeroProduct to orderInfoId.
     */
    protected ShoppingBean(Parcel parcel) {
        this.isZeroProduct = parcel.readString();
        this.volume = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.id = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productName = parcel.readString();
        this.productImg = parcel.readString();
        this.productType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.productPrice = parcel.readString();
        this.price = parcel.readString();
        this.productOprice = parcel.readString();
        this.isEvaluation = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.imgs = parcel.createStringArrayList();
        this.isEvaluationFlow = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.evaluationNum = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.reason = parcel.readString();
        this.productStatus = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.orderStatus = parcel.readString();
        this.activityType = parcel.readString();
        this.incomeAmount = parcel.readString();
        this.brokerage = parcel.readString();
        this.shelvesId = parcel.readString();
        this.returnPrice = parcel.readString();
        this.orderinfoStatus = parcel.readString();
        this.waterfallTemplateType = parcel.readString();
        this.moduleType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.orderInfoId = parcel.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling a ShoppingBean,
     * so renaming it breaks unparcelling.
     */
    public static final Parcelable.Creator<ShoppingBean> CREATOR = new Parcelable.Creator<ShoppingBean>() {
        public ShoppingBean createFromParcel(Parcel parcel) {
            return new ShoppingBean(parcel);
        }

        // Returns an array of nulls sized for a parcelled array, which the framework fills through
        // createFromParcel.
        public ShoppingBean[] newArray(int size) {
            return new ShoppingBean[size];
        }
    };
}
