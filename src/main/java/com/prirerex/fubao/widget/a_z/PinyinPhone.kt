package com.prirerex.fubao.widget.a_z

import com.prirerex.fubao.bean.AllCountryEntity

/** Orders countries by their index letter; those without one (a name that gives no letter) go last. */
class PinyinPhone : Comparator<AllCountryEntity.ABean> {
    override fun compare(o1: AllCountryEntity.ABean, o2: AllCountryEntity.ABean): Int = when {
        o1.sortLetters == o2.sortLetters -> 0
        o1.sortLetters.isEmpty() -> 1
        o2.sortLetters.isEmpty() -> -1
        else -> o1.sortLetters.compareTo(o2.sortLetters)
    }
}
