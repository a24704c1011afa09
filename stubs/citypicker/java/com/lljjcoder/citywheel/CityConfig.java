// Stand-in for lljjcoder citypicker (com.lljjcoder.citywheel.CityConfig): CityPickerView's settings
// (the app uses the defaults: province, city and district).
package com.lljjcoder.citywheel;

public class CityConfig {
    private CityConfig() {
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
