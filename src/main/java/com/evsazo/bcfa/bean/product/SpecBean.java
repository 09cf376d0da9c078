package com.evsazo.bcfa.bean.product;

/**
 * One spec (SKU) of a product, the value of the product's specMap under its attribute values joined with "-".
 */
public class SpecBean {
    private Long id;
    private String skuSpec;
    private String price;
    private String curPrice;
    private String shelvesPrice;
    private String shelvesScore;
    private String originalPrice;
    private Integer stock;
    private String proImg;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSkuSpec() { return skuSpec; }
    public void setSkuSpec(String skuSpec) { this.skuSpec = skuSpec; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getCurPrice() { return curPrice; }
    public void setCurPrice(String curPrice) { this.curPrice = curPrice; }
    public String getShelvesPrice() { return shelvesPrice; }
    public void setShelvesPrice(String shelvesPrice) { this.shelvesPrice = shelvesPrice; }
    public String getShelvesScore() { return shelvesScore; }
    public void setShelvesScore(String shelvesScore) { this.shelvesScore = shelvesScore; }
    public String getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(String originalPrice) { this.originalPrice = originalPrice; }
    public Integer getStock() { return stock; }
    public void setStock(Integer stock) { this.stock = stock; }
    public String getProImg() { return proImg; }
    public void setProImg(String proImg) { this.proImg = proImg; }
}
