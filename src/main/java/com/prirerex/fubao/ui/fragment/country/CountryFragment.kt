/*
 * Shows a two-pane picker: a vertical list of continents on the left and a three-column grid of
 * countries on the right. Continents are fetched first; on success a synthetic "all" entry with id
 * 0 is placed at the front, pre-selected, and the country grid is loaded for it. Tapping a
 * continent moves the single selection, stores its id in rightId and reloads the grid with that id
 * as "pid". Tapping a country opens CountryMainActivity. Each country request captures rightId so
 * a late reply for an earlier selection is dropped.
 */
package com.prirerex.fubao.ui.fragment.country

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.home.CountryMainActivity
import com.prirerex.fubao.ui.activity.home.HotCountryListActivity
import com.prirerex.fubao.ui.adapter.RightAdapter
import com.prirerex.fubao.ui.adapter.SortAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_country.*

class CountryFragment : BaseFragment(), View.OnClickListener {

    // lazy is needed because baseList is declared below; an eager initializer would run before
    // baseList is set and would pass null.
    private val mAdapter by lazy { SortAdapter(baseList) }
    private val rightAdapter by lazy { RightAdapter(rightList) }
    private var baseList: ArrayList<CommonEntity.DataBean> = arrayListOf()

    private var rightList: ArrayList<CommonEntity.DataBean> = arrayListOf()
    // Value sent as "pid": empty for the "all" entry, otherwise the continent id as text, e.g. id
    // 5 becomes "5".
    private var rightId = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_country
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        // Sizes the top spacer to the status bar height so content starts below it.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        //设置固定大小
        rv_sort.setHasFixedSize(true)
        //不滚动
        rv_sort.isNestedScrollingEnabled = false
        //创建默认的线性LayoutManager
        rv_sort.layoutManager = LinearLayoutManager(rv_sort.context)
        rv_sort.adapter = mAdapter
        // Keeps exactly one continent chosen: all flags are cleared, then the tapped bean is
        // marked, and the list is redrawn before the grid reloads.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CommonEntity.DataBean
            baseList.indices.forEach {
                baseList[it].isChoose = false
            }
            bean.isChoose = true
            // Id 0 is only the prepended "all" entry, so it maps to an empty pid.
            rightId = if (bean.id == 0) "" else "${bean.id}"
            mAdapter.notifyDataSetChanged()
            countryList()
        }


        /*右侧国家列表*/
        rv_right.isNestedScrollingEnabled = false
        rv_right.layoutManager = GridLayoutManager(rv_right.context, 3)
        rv_right.adapter = rightAdapter
        rightAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as CommonEntity.DataBean
            val bundle = Bundle()
            // Passes the tapped country's id under the key "id".
            bundle.putInt("id", bean.id)
            startActivity(Intent(context, CountryMainActivity::class.java).putExtras(bundle))
        }

        right_msg.setOnClickListener(this)
    }


    private fun loadData() {
        continentList()
    }

    /**
     * 获取洲列表
     */
    private fun continentList() {
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().continentList(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this@CountryFragment) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                // The server list replaces the old one; a null list throws.
                baseList = response.data.data ?: throw NullPointerException()
                // On an empty list nothing is prepended, the adapter is not updated and the grid
                // is not loaded.
                if (baseList.size > 0) {
                    val bean = CommonEntity.DataBean()
                    bean.name = getString(R.string.quanbu)
                    bean.isChoose = true
                    bean.id = 0
                    // Index 0 puts "all" first, and rightId is reset so the grid matches this
                    // pre-chosen entry.
                    baseList.add(0, bean)
                    mAdapter.setNewData(baseList)
                    rightId = ""
                    countryList()
                }
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 获取国家列表
     */
    private fun countryList() {
        showLoading()
        val map = HashMap<String, Any>()
        // pid is captured now and compared when the reply arrives, e.g. tap Asia then Europe:
        // Asia's later reply no longer equals rightId and is ignored.
        val pid = rightId
        map["pid"] = pid
        ApiServerResponse.getInstence().countryList(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this@CountryFragment) {
            override fun onSuccess(response: BaseResponse<CommonEntity>) {
                // Loading is dismissed before the stale check, so it closes even for a dropped
                // reply.
                dismissLoading(null)
                if (pid != rightId) return
                rightList = response.data.data ?: throw NullPointerException()
                rightAdapter.setNewData(rightList)
            }

            override fun onServiceError(response: BaseResponse<CommonEntity>) {
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    companion object {

        /**
         * title is not read; arguments is an empty bundle.
         */
        fun getInstance(title: String): CountryFragment {
            val fragment = CountryFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_msg -> startActivity(Intent(context, HotCountryListActivity::class.java))
        }
    }

    // Becoming visible again refetches continents, which resets the selection to "all".
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

}
