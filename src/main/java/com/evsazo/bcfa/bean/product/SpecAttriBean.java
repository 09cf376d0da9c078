package com.evsazo.bcfa.bean.product;

/**
 * One value of a spec attribute (e.g. "红色" of "颜色"), checked when chosen.
 */
public class SpecAttriBean {
    private String value;
    private String label;
    private boolean isCheck;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean check) { isCheck = check; }
}
