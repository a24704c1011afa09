// Stand-in for lljjcoder citypicker (com.lljjcoder.Interface.OnCityItemClickListener): told the chosen
// province, city and district of CityPickerView.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }
}
