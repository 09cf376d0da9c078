/*
 * Holds the values for one chart column: a day, a start day and an end day, an income amount kept
 * as a String, and an int index that defaults to 0. The fields are package-private, so code in the
 * same package can read or write them without going through the setters.
 */
package com.evsazo.lwblibrary.bean.chart;

public class ChartColumnBean {
    String day;
    String endDay;
    String incomeAmount;
    int index;
    String startDay;

    public String getDay() {
        return this.day;
    }

    public String getEndDay() {
        return this.endDay;
    }

    public String getIncomeAmount() {
        return this.incomeAmount;
    }

    public int getIndex() {
        return this.index;
    }

    public String getStartDay() {
        return this.startDay;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }
}
