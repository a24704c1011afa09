/*
 * Bottom-anchored two-column picker: the left list shows the countries passed in, and the right
 * list shows the cities of the selected country. Picking a country marks it, clears any chosen
 * city and refills the right list. Picking a city marks it. Confirm posts a CityEvent through
 * RxBus with the country and, when that country has cities, the chosen city, then closes the
 * dialog. All setup runs in initView from onCreate, and selection state lives in leftItem,
 * rightItem and hasRightInfo.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.R
import com.prirerex.fubao.bean.CountryEntity
import com.prirerex.fubao.event.CityEvent
import com.prirerex.fubao.ui.adapter.mine.CityLeftAdapter
import com.prirerex.fubao.ui.adapter.mine.CityRightAdapter
import com.hwangjr.rxbus.RxBus

class CityDialog(
    var list: List<CountryEntity.DataBean>,
    var activity: Activity
) :
    Dialog(activity, R.style.dialog_d) {
    /**
     * Current country; it is set to the first entry during setup, so it is non-null once the
     * dialog has been created.
     */
    private var leftItem: CountryEntity.DataBean? = null
    /**
     * Chosen city; every country click resets it to null, so a city from an earlier country can
     * never be confirmed.
     */
    private var rightItem: CountryEntity.DataBean.CityListBean? = null

    /**
     * Copy of list that backs the left adapter; it holds the same bean objects, so isChoose flags
     * set here also change the caller's objects.
     */
    private var baseList = ArrayList<CountryEntity.DataBean>()

    private val mAdapter by lazy {
        CityLeftAdapter(baseList)
    }

    /**
     * Backing list for the right adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private var rightList = ArrayList<CountryEntity.DataBean.CityListBean>()
    private val rightAdapter by lazy {
        CityRightAdapter(rightList)
    }

    /**
     * True when the selected country has a non-empty city list; confirm then requires a city.
     */
    private var hasRightInfo = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_city)
        initView()
        initData()
    }

    override fun show() {
        super.show()
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        val recycler = findViewById<RecyclerView>(R.id.left)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // Selection starts on the first country, so list is expected to hold at least one entry.
        baseList.addAll(list)
        baseList[0].isChoose = true
        leftItem = baseList[0]
        mAdapter.setNewData(baseList)

        // A null city list and an empty one both count as no cities; for a first country with
        // three cities, rightList gets all three and confirm will demand one.
        if (baseList[0].cityList != null) {
            if (baseList[0].cityList.isNotEmpty()) {
                hasRightInfo = true
                rightList.addAll(baseList[0].cityList)
            } else {
                hasRightInfo = false
            }
        } else {
            hasRightInfo = false
        }

        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, i ->
                val item = mAdapter.getItem(i) as CountryEntity.DataBean
                // Single selection: every flag is cleared before the clicked country is marked.
                for (i in 0 until baseList.size) {
                    baseList[i].isChoose = false
                }
                item.isChoose = true
                leftItem = item
                rightItem = null
                rightList.clear()
                rightAdapter.notifyDataSetChanged()
                mAdapter.notifyDataSetChanged()
                if (item.cityList != null) {
                    if (item.cityList.isNotEmpty()) {
                        hasRightInfo = true
                        rightList.clear()
                        rightList.addAll(item.cityList)
                        rightAdapter.notifyDataSetChanged()
                    } else {
                        hasRightInfo = false
                    }
                } else {
                    hasRightInfo = false
                }
            }

        val recycler2 = findViewById<RecyclerView>(R.id.right)
        recycler2.setHasFixedSize(true)
        recycler2.isNestedScrollingEnabled = false
        recycler2.layoutManager = LinearLayoutManager(recycler2.context)
        recycler2.adapter = rightAdapter
            rightAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, i ->
                    val item = rightAdapter.getItem(i)
                    // Only one city is marked at a time; the rows redraw through
                    // notifyDataSetChanged.
                    for (j in 0 until rightList.size) {
                        rightList[j].isChoose = false
                    }
                    item!!.isChoose = true
                    rightItem = item
                    rightAdapter.notifyDataSetChanged()
                }

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (leftItem == null) {
                ToastUtils.showShort(activity.getString(R.string.qingxuanzechengshi))
            } else {
                // A country with an empty cityList leaves this false, so confirm posts the country
                // with a null city; with cities, confirm is blocked until one is tapped.
                if (hasRightInfo) {
                    if (rightItem == null) {
                        ToastUtils.showShort(activity.getString(R.string.qingxuanzechengshi))
                        return@setOnClickListener
                    }
                }
                RxBus.get()
                    .post(CityEvent(leftItem!!, if (rightItem == null) null else rightItem!!))
                dismiss()
            }
        }
    }

    private fun initData() {

    }
}
