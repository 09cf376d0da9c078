package com.evsazo.bcfa.bean.lssue;

/**
 * A talent's earnings over one period (today, this week or all time), as the earnings page shows them: the amount and
 * its period, the rank among talents (percent), the period's counts with their browse and order ratios (percent) and
 * the change against the period before.
 */
public class EarningDataBean {

    private String income_day;
    private String daySection;
    private float incomeRank;
    private int browseRatio;
    private int orderRatio;
    private int exposureNumDay;
    private int browseNumDay;
    private int consultNum;
    private int orderNum;
    private double increase;

    public String getIncome_day() {
        return income_day;
    }

    public void setIncome_day(String income_day) {
        this.income_day = income_day;
    }

    public String getDaySection() {
        return daySection;
    }

    public void setDaySection(String daySection) {
        this.daySection = daySection;
    }

    public float getIncomeRank() {
        return incomeRank;
    }

    public void setIncomeRank(float incomeRank) {
        this.incomeRank = incomeRank;
    }

    public int getBrowseRatio() {
        return browseRatio;
    }

    public void setBrowseRatio(int browseRatio) {
        this.browseRatio = browseRatio;
    }

    public int getOrderRatio() {
        return orderRatio;
    }

    public void setOrderRatio(int orderRatio) {
        this.orderRatio = orderRatio;
    }

    public int getExposureNumDay() {
        return exposureNumDay;
    }

    public void setExposureNumDay(int exposureNumDay) {
        this.exposureNumDay = exposureNumDay;
    }

    public int getBrowseNumDay() {
        return browseNumDay;
    }

    public void setBrowseNumDay(int browseNumDay) {
        this.browseNumDay = browseNumDay;
    }

    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public double getIncrease() {
        return increase;
    }

    public void setIncrease(double increase) {
        this.increase = increase;
    }
}
