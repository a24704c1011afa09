/*
 * Carries a country entry and an optional, possibly null, city entry.
 */
package com.prirerex.fubao.event

import com.prirerex.fubao.bean.CountryEntity

class CityEvent(
        val leftItem: CountryEntity.DataBean,
        val rightItem: CountryEntity.DataBean.CityListBean?){
}
