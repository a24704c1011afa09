// Stand-in for lljjcoder citypicker (com.lljjcoder.Interface.OnCustomCityPickerItemClickListener):
// told which entries of the custom list were chosen (levels the wheel type does not show are null).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public abstract class OnCustomCityPickerItemClickListener {
    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }
}
