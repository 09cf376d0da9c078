package com.evsazo.bcfa.bean.shoppingcart;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the cart (a shelf or warehouse) with its product lines and the discounts that apply to it.
 */
public class ShoppingBean {
    private String shelfId;
    private String warehouse;
    private double minimumMoney;
    private List<ProductListBean> productList = new ArrayList<>();
    private List<DiscountResponseListBean> discountResponses;

    public String getShelfId() { return shelfId; }
    public void setShelfId(String shelfId) { this.shelfId = shelfId; }
    public String getWarehouse() { return warehouse; }
    public void setWarehouse(String warehouse) { this.warehouse = warehouse; }
    public double getMinimumMoney() { return minimumMoney; }
    public void setMinimumMoney(double minimumMoney) { this.minimumMoney = minimumMoney; }
    public List<ProductListBean> getProductList() { return productList; }
    public void setProductList(List<ProductListBean> productList) { this.productList = productList; }
    public List<DiscountResponseListBean> getDiscountResponses() { return discountResponses; }
    public void setDiscountResponses(List<DiscountResponseListBean> discountResponses) { this.discountResponses = discountResponses; }

    /**
     * One cart line: the product, its spec, the count and whether it is selected for checkout.
     */
    public static class ProductListBean {
        private long id;
        private Integer productId;
        private String shelvesId;
        private Long productSpecId;
        private String productName;
        private String productImg;
        private String skuSpec;
        private String originalPrice;
        private String specPrice;
        private double price;
        private int productSum;
        private int stock;
        private boolean isCheck;
        private String activityType;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public Integer getProductId() { return productId; }
        public void setProductId(Integer productId) { this.productId = productId; }
        public String getShelvesId() { return shelvesId; }
        public void setShelvesId(String shelvesId) { this.shelvesId = shelvesId; }
        public Long getProductSpecId() { return productSpecId; }
        public void setProductSpecId(Long productSpecId) { this.productSpecId = productSpecId; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getProductImg() { return productImg; }
        public void setProductImg(String productImg) { this.productImg = productImg; }
        public String getSkuSpec() { return skuSpec; }
        public void setSkuSpec(String skuSpec) { this.skuSpec = skuSpec; }
        public String getOriginalPrice() { return originalPrice; }
        public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
        public String getSpecPrice() { return specPrice; }
        public void setSpecPrice(String specPrice) { this.specPrice = specPrice; }
        public double getPrice() { return price; }
        public void setPrice(double price) { this.price = price; }
        public int getProductSum() { return productSum; }
        public void setProductSum(int productSum) { this.productSum = productSum; }
        public int getStock() { return stock; }
        public void setStock(int stock) { this.stock = stock; }
        public boolean isCheck() { return isCheck; }
        public void setIsCheck(boolean isCheck) { this.isCheck = isCheck; }
        public String getActivityType() { return activityType; }
        public void setActivityType(String activityType) { this.activityType = activityType; }
    }
}
