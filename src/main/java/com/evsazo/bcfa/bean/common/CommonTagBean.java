package com.evsazo.bcfa.bean.common;

/**
 * 测评详情页的一个评价标签（commentType 接口的 types 里的一项）；check 是它在标签格里是否被选中。
 */
public class CommonTagBean {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
