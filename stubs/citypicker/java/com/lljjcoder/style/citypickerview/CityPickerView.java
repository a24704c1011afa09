// Stand-in for lljjcoder citypicker (com.lljjcoder.style.citypickerview.CityPickerView): picks a
// province, then one of its cities, then one of its districts from list dialogs over a small built-in
// list, and reports the three to OnCityItemClickListener.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    /** province/city:district,district/city:district,... */
    private static final String[] DATA = {
            "北京市/北京市:东城区,西城区,朝阳区,海淀区",
            "上海市/上海市:黄浦区,徐汇区,静安区,浦东新区",
            "广东省/广州市:天河区,越秀区,海珠区/深圳市:福田区,南山区,罗湖区",
            "浙江省/杭州市:上城区,西湖区,滨江区/宁波市:海曙区,江北区,鄞州区",
            "江苏省/南京市:玄武区,秦淮区,鼓楼区/苏州市:姑苏区,吴中区,相城区",
    };

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<ProvinceBean> provinces = provinces();
        choose(names(provinces), p -> {
            final ProvinceBean province = provinces.get(p);
            choose(names(province.getCityList()), c -> {
                final CityBean city = province.getCityList().get(c);
                choose(names(city.getCityList()), d -> {
                    if (listener != null) listener.onSelected(province, city, city.getCityList().get(d));
                });
            });
        });
    }

    private interface Chosen {
        void on(int which);
    }

    private void choose(String[] items, Chosen chosen) {
        new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> chosen.on(which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static String[] names(List<?> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            Object b = beans.get(i);
            names[i] = b instanceof ProvinceBean ? ((ProvinceBean) b).getName()
                    : b instanceof CityBean ? ((CityBean) b).getName() : ((DistrictBean) b).getName();
        }
        return names;
    }

    private static List<ProvinceBean> provinces() {
        List<ProvinceBean> provinces = new ArrayList<>();
        for (String row : DATA) {
            String[] parts = row.split("/");
            List<CityBean> cities = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] city = parts[i].split(":");
                List<DistrictBean> districts = new ArrayList<>();
                for (String d : city[1].split(",")) districts.add(new DistrictBean(d));
                cities.add(new CityBean(city[0], districts));
            }
            provinces.add(new ProvinceBean(parts[0], cities));
        }
        return provinces;
    }
}
