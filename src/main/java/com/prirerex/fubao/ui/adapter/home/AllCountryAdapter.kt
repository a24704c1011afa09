package com.prirerex.fubao.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.AllCountryEntity

/**
 * The country list sorted by index letter; the first country of each letter shows the letter above
 * its name.
 */
class AllCountryAdapter(private val context: Context, private val list: List<AllCountryEntity.ABean>) : BaseAdapter() {

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_all_country, parent, false)
        val letter = list[position].sortLetters
        val catalog = view.findViewById<View>(R.id.catalog) as TextView
        catalog.text = letter
        catalog.visibility = if (letter.isNotEmpty() && getPositionForSection(letter[0]) == position) View.VISIBLE else View.GONE
        (view.findViewById<View>(R.id.name) as TextView).text = list[position].name
        return view
    }

    /** The first row whose index letter is [section], or -1. */
    fun getPositionForSection(section: Char): Int = list.indexOfFirst { it.sortLetters.firstOrNull() == section }
}
