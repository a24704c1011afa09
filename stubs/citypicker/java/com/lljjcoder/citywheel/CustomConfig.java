// Stand-in for lljjcoder citypicker (com.lljjcoder.citywheel.CustomConfig): CustomCityPicker's settings
// and the list it offers.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

public class CustomConfig {
    /** PRO: one level (only the first entry of onSelected is set). */
    public enum WheelType { PRO }

    private List<CustomCityData> cityDataList = new ArrayList<>();
    String title = "", titleBackgroundColor = "#FFFFFF", confirTextColor = "#0000FF", cancelTextColor = "#000000";
    int visibleItemsCount = 5;
    boolean provinceCyclic, cityCyclic, districtCyclic;
    WheelType wheelType = WheelType.PRO;

    public List<CustomCityData> getCityDataList() {
        return cityDataList;
    }

    public void setCityDataList(List<CustomCityData> cityDataList) {
        this.cityDataList = cityDataList;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getCancelTextColor() {
        return cancelTextColor;
    }

    public static class Builder {
        private final CustomConfig config = new CustomConfig();

        public Builder title(String title) { config.title = title; return this; }
        public Builder titleBackgroundColor(String color) { config.titleBackgroundColor = color; return this; }
        public Builder confirTextColor(String color) { config.confirTextColor = color; return this; }
        public Builder cancelTextColor(String color) { config.cancelTextColor = color; return this; }
        public Builder visibleItemsCount(int count) { config.visibleItemsCount = count; return this; }
        public Builder provinceCyclic(boolean cyclic) { config.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { config.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { config.districtCyclic = cyclic; return this; }
        public Builder setCityWheelType(WheelType type) { config.wheelType = type; return this; }

        public CustomConfig build() {
            return config;
        }
    }
}
