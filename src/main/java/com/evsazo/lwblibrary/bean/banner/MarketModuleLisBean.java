package com.evsazo.lwblibrary.bean.banner;


/**
 * One offer of a marketing module (viewType 19): a coupon (marketingType 1), a red packet (2) or a promotion (3),
 * with whether this user has received (isReceive 1) and used (isUse 1) it.
 */
public class MarketModuleLisBean {

    private Integer id;
    private Integer marketingType;
    private Integer isReceive;
    private Integer isUse;
    private Integer receiveConfig;
    private String totalIssueMoney;
    private String totalAmount;
    private long expireTime;
    private CouponBean couponVo;
    private RedPacketConfigVO redPacketConfigVO;
    private PromotionActivityResponse promotionActivityResponse;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMarketingType() {
        return marketingType;
    }

    public void setMarketingType(Integer marketingType) {
        this.marketingType = marketingType;
    }

    public Integer getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(Integer isReceive) {
        this.isReceive = isReceive;
    }

    public Integer getIsUse() {
        return isUse;
    }

    public void setIsUse(Integer isUse) {
        this.isUse = isUse;
    }

    public Integer getReceiveConfig() {
        return receiveConfig;
    }

    public void setReceiveConfig(Integer receiveConfig) {
        this.receiveConfig = receiveConfig;
    }

    public String getTotalIssueMoney() {
        return totalIssueMoney;
    }

    public void setTotalIssueMoney(String totalIssueMoney) {
        this.totalIssueMoney = totalIssueMoney;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public CouponBean getCouponVo() {
        return couponVo;
    }

    public void setCouponVo(CouponBean couponVo) {
        this.couponVo = couponVo;
    }

    public RedPacketConfigVO getRedPacketConfigVO() {
        return redPacketConfigVO;
    }

    public void setRedPacketConfigVO(RedPacketConfigVO redPacketConfigVO) {
        this.redPacketConfigVO = redPacketConfigVO;
    }

    public PromotionActivityResponse getPromotionActivityResponse() {
        return promotionActivityResponse;
    }

    public void setPromotionActivityResponse(PromotionActivityResponse promotionActivityResponse) {
        this.promotionActivityResponse = promotionActivityResponse;
    }

    /**
     * The red packet of the offer.
     */
    public static class RedPacketConfigVO {

        private Integer id;
        private String name;
        private String remark;
        private String fixedMoney;
        private String useThreshold;
        private String totalMoney;
        private String activityStartTime;
        private String activityEndTime;
        private Long startTime;
        private Long endTime;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getFixedMoney() {
            return fixedMoney;
        }

        public void setFixedMoney(String fixedMoney) {
            this.fixedMoney = fixedMoney;
        }

        public String getUseThreshold() {
            return useThreshold;
        }

        public void setUseThreshold(String useThreshold) {
            this.useThreshold = useThreshold;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public void setActivityStartTime(String activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public void setActivityEndTime(String activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * The promotion of the offer, with its full-reduction steps.
     */
    public static class PromotionActivityResponse {

        private Integer id;
        private String activityName;
        private String activityRule;
        private String activityStartTime;
        private String activityEndTime;
        private java.util.List<FullReductionBean> fullReductionList;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public void setActivityStartTime(String activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public void setActivityEndTime(String activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public java.util.List<FullReductionBean> getFullReductionList() {
            return fullReductionList;
        }

        public void setFullReductionList(java.util.List<FullReductionBean> fullReductionList) {
            this.fullReductionList = fullReductionList;
        }
    }

    /**
     * One full-reduction step: fullMoney spent takes reductionMoney off.
     */
    public static class FullReductionBean {

        private String fullMoney;
        private String reductionMoney;

        public String getFullMoney() {
            return fullMoney;
        }

        public void setFullMoney(String fullMoney) {
            this.fullMoney = fullMoney;
        }

        public String getReductionMoney() {
            return reductionMoney;
        }

        public void setReductionMoney(String reductionMoney) {
            this.reductionMoney = reductionMoney;
        }
    }
}
