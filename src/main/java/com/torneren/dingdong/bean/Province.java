/*
 * Holds a province and its list of cities as parsed from JSON. getCityArray turns the cities into
 * a plain array of names.
 */
package com.torneren.dingdong.bean;

import java.util.List;

/**
 * A province and its cities, read from the asset "province_city":
 * [{"name":"北京市","cityList":[{"name":"北京市"}]}, ...]
 */
public class Province {
    private String name;
    private List<City> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * City names in the order of getCityList.
     */
    public String[] getCityArray() {
        // cityList must be set before this is called. An empty list gives an empty array, and the
        // array has the same order and length as the list.
        String[] names = new String[cityList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cityList.get(i).getName();
        }
        return names;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
