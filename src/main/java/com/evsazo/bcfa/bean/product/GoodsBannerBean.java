package com.evsazo.bcfa.bean.product;

/**
 * One page of a product's banner (imgMapList.banner): an image, or (fileType "video") the goods video.
 */
public class GoodsBannerBean {
    private String imgUrl;
    private Integer type;
    private String fileType;
    private String videoUrl;

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
}
