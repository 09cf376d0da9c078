package com.evsazo.bcfa.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 测评分类列表（dynamicCategoryApi 的回答）：data 里每一项是一个分类，check 表示选中。
 */
public class EvaluationListBean {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private Integer id;
        private String name;
        private boolean isCheck;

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

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
