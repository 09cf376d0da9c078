package com.evsazo.lwblibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the region table, with its cities and each city's areas.
 */
public class CityRegionBean {
    private String name;
    private List<CityBean> city = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
