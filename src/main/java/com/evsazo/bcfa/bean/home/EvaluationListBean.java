package com.evsazo.bcfa.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 测评分类列表（dynamicCategoryApi 的回答）：data 里每一项是一个分类（num 为其页的键，code 为统计名，两张图为其页签），check 表示选中。
 */
public class EvaluationListBean implements Serializable {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private Integer id;
        private String name;
        private boolean isCheck;
        private Integer num;
        private String code;
        private String selectedImg;
        private String unselectedImg;

        public Integer getNum() {
            return num;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSelectedImg() {
            return selectedImg;
        }

        public void setSelectedImg(String selectedImg) {
            this.selectedImg = selectedImg;
        }

        public String getUnselectedImg() {
            return unselectedImg;
        }

        public void setUnselectedImg(String unselectedImg) {
            this.unselectedImg = unselectedImg;
        }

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
