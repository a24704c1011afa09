/*
 * Keeps per-level state in parallel arrays indexed 0 to 2: levels holds each loaded list, chosen
 * holds each pick, and tabs holds each label. level is the index whose list the ListView shows
 * now. Control runs load, then show, then an item click, then a load of the next level with the
 * picked id, so a level fills only after the one above it. Outside the layout editor, construction
 * starts the first load itself, so nothing must be called before the provinces appear.
 */
package com.prirerex.fubao.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ProvinceListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast

/**
 * Picks province, city and district in turn from the server's region lists (index/areaList: pid 0
 * gives the provinces, a region's id its children). The three tabs show the choices so far; a tab
 * goes back to that level. Sure reports a complete pick only; cancel reports itself.
 */
class PickerAddressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each tab starts with the same placeholder text, and that text comes back whenever its level
     * is cleared.
     */
    private val tabs = List(3) { text(context.getString(R.string.qingxuanze), 14f) }
    private val list = ListView(context)
    /**
     * A null entry means that level has not been loaded yet, or was cleared by a choice above it.
     */
    private val levels = arrayOfNulls<ProvinceListEntity>(3)
    private val chosen = arrayOfNulls<ProvinceListEntity.Area>(3)
    private var level = 0
    private var listener: OnAddressPickerSureListener? = null

    interface OnAddressPickerSureListener {
        fun onSureClick(province: String?, city: String?, district: String?, provinceCode: Int, cityCode: Int, districtCode: Int)
        fun onCancelClick()
    }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        val cancel = text(context.getString(R.string.quxiao), 15f)
        val sure = text(context.getString(R.string.picker_sure), 15f)
        val title = text(context.getString(R.string.address_country_edit), 16f)
        bar.addView(cancel)
        bar.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(sure)
        addView(bar)
        val tabRow = LinearLayout(context)
        tabs.forEachIndexed { i, tab ->
            tabRow.addView(tab)
            // A tab switches to its level only once that level's list has loaded. Tapping a later,
            // empty tab does nothing.
            tab.setOnClickListener { if (levels[i] != null) show(i) }
        }
        addView(tabRow)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, (300 * resources.displayMetrics.density).toInt()))
        cancel.setOnClickListener { listener?.onCancelClick() }
        sure.setOnClickListener {
            // The listener gets sure only when all three levels are chosen. Otherwise the title
            // string is shown as a toast.
            val (p, c, d) = chosen
            if (p == null || c == null || d == null) showToast(context, context.getString(R.string.address_country_edit))
            else listener?.onSureClick(p.name, c.name, d.name, p.id, c.id, d.id)
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val area = levels[level]!![position]
            chosen[level] = area
            tabs[level].text = area.name
            // A new choice clears the levels below it.
            for (i in level + 1 until 3) {
                chosen[i] = null
                levels[i] = null
                tabs[i].text = context.getString(R.string.qingxuanze)
            }
            // A pick at level 2 ends the chain: nothing more loads, and the choice waits for sure.
            if (level < 2) load(level + 1, area.id)
        }
        // isInEditMode is true in the layout preview, where no request is made.
        if (!isInEditMode) load(0, 0)
    }

    fun setOnAddressPickerSure(listener: OnAddressPickerSureListener) {
        this.listener = listener
    }

    private fun load(target: Int, pid: Int) {
        val map = HashMap<String, Any>()
        map["pid"] = pid
        ApiServerResponse.getInstence().getProvinceList(map, object : RetrofitObserver<BaseResponse<ProvinceListEntity>>(context as BaseActivity) {
            override fun onSuccess(response: BaseResponse<ProvinceListEntity>) {
                // Drops a stale reply if another item was picked at the level above while this
                // request ran. For example, a list asked for with pid 11 is ignored once the
                // chosen parent has id 12. Replies for level 0 are never dropped.
                if (target > 0 && chosen[target - 1]?.id != pid) return
                levels[target] = response.data
                show(target)
            }

            override fun onServiceError(response: BaseResponse<ProvinceListEntity>) {
                showToast(context, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun show(target: Int) {
        // Sets level first, so item clicks read this level's list. Then it highlights this tab and
        // lists the names in the order the server sent.
        level = target
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(context, if (i == target) R.color.colorPrimary else R.color.color_first_text))
        }
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, levels[target]!!.map { it.name })
    }

    /**
     * Shared factory for the bar buttons and tabs: centred text with 12 dp padding on every side.
     */
    private fun text(value: String, size: Float) = TextView(context).apply {
        text = value
        textSize = size
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setTextColor(ContextCompat.getColor(context, R.color.color_first_text))
    }
}
