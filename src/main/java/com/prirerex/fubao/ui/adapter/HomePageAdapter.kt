/*
 * Backs a fragment pager with two parallel lists that setData fills together. A page position
 * indexes both the fragment and its tab title, and the page count follows the fragment list.
 */
package com.prirerex.fubao.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePageAdapter  constructor (fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    private val titles =ArrayList<String>()

    /**
     * Replaces both lists wholesale. Titles must be at least as long as fragments, or getPageTitle
     * throws for the extra positions.
     */
    fun setData(fragments:List<Fragment>,titles:List<String>){
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
    }


    override fun getItem(position: Int): Fragment {
         return  fragments[position]
    }
    override fun getCount(): Int = fragments.size


    override fun getPageTitle(position: Int): String {
        return  titles[position]
    }

}
