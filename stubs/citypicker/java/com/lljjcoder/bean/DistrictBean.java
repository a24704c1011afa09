// Stand-in for lljjcoder citypicker (com.lljjcoder.bean.DistrictBean): a district of CityPickerView's data.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
