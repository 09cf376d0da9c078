package com.evsazo.bcfa.bean.product;

import java.util.ArrayList;
import java.util.List;

/**
 * A spec attribute (its name) with its values.
 */
public class SpecLabelAttriBean {
    private String spanName;
    private List<SpecAttriBean> spanValue = new ArrayList<>();

    public String getSpanName() { return spanName; }
    public void setSpanName(String spanName) { this.spanName = spanName; }
    public List<SpecAttriBean> getSpanValue() { return spanValue; }
    public void setSpanValue(List<SpecAttriBean> spanValue) { this.spanValue = spanValue; }
}
