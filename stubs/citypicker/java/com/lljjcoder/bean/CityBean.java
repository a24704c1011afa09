// Stand-in for lljjcoder citypicker (com.lljjcoder.bean.CityBean): a city of CityPickerView's data with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private final String name;
    private final List<DistrictBean> cityList;

    public CityBean(String name, List<DistrictBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getCityList() {
        return cityList;
    }
}
