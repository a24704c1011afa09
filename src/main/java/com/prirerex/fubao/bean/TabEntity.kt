package com.prirerex.fubao.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One tab of the main screen's tab bar: its title and its two icons.
 */
class TabEntity(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
