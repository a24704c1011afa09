/*
 * Shows a two-pane browser: a left list of continents from the server, with an "all" entry added
 * at the top, and a right three-column grid of countries for the chosen continent. On load,
 * continentList fills the left list and, if it is non-empty, calls countryList. Tapping a left
 * item makes it the only chosen one, stores its id in rightId and reloads the grid. Tapping a grid
 * item opens CountryMainActivity with that country's id. rightId is the only state the two
 * requests share.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.RightAdapter
import com.prirerex.fubao.ui.adapter.SortAdapter

//国家中心
class CountryIndexActivity : BaseActivity(), View.OnClickListener {
    /**
     * Sent as "pid" by countryList. It is set only by left-list taps, and the "all" entry (id 0)
     * maps to an empty string.
     */
    private var rightId: String = ""
    private var baseList: ArrayList<CommonEntity.DataBean> = ArrayList()
    /**
     * Bound lazily to the first, empty baseList. continentList later reassigns baseList and passes
     * the new list through setNewData.
     */
    private val mAdapter: SortAdapter by lazy {
        SortAdapter(baseList)
    }
    private var rightList: ArrayList<CommonEntity.DataBean> = ArrayList()
    private val rightAdapter: RightAdapter by lazy {
        RightAdapter(rightList)
    }

    /**
     * Both start and initData reset the page counter and reload continents from scratch.
     */
    override fun start() {
        CURRENT_PAGE = 1
        continentList()
    }

    override fun initData() {
        CURRENT_PAGE = 1
        continentList()
    }

    override fun initView() {
        mTopBar.setTitle(getString(R.string.str_country))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mTopBar.addRightImageButton(R.mipmap.ic_common_sear_black, com.qmuiteam.qmui.R.id.right).setOnClickListener {
            startActivity(Intent(baseContext, ProductListActivity::class.java))
        }
        findViewById<RecyclerView>(R.id.rv_sort).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var bean: CommonEntity.DataBean = adapter.getItem(position) as CommonEntity.DataBean;
                // Clearing every flag before setting the tapped one keeps exactly one item chosen.
                // For example, tapping position 2 while "all" is chosen leaves only position 2
                // marked.
                for (i in 0 until baseList.size) {
                    baseList.get(i).isChoose = false
                }
                bean.isChoose = true
                // Maps the "all" entry back to an empty id, so the grid request carries pid "".
                rightId = if (bean.id == 0) "" else bean.id.toString()
                mAdapter.notifyDataSetChanged()
                countryList()
            }
        }


        findViewById<RecyclerView>(R.id.rv_right).apply {
            isNestedScrollingEnabled = false
            // Three countries per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = rightAdapter
        }
        rightAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                var bean: CommonEntity.DataBean = adapter.getItem(position) as CommonEntity.DataBean;
                val bundle = Bundle()
                bundle.putInt("id", bean.id)
                startActivity(Intent(baseContext,CountryMainActivity::class.java).putExtras(bundle))
            }
        }
    }

    private fun continentList() {
        val map = HashMap<String, Any?>()
        ApiServerResponse.getInstence()
                .continentList(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        // The server's list must be non-null, because !! throws on null.
                        baseList = response.data.data!!
                        // If the list is empty, no "all" entry is added and countryList is never
                        // called, so the grid stays empty.
                        if (baseList.size > 0) {
                            val bean = CommonEntity.DataBean()
                            bean.name = getString(R.string.quanbu)
                            bean.isChoose = true
                            bean.id = 0
                            // Index 0 with id 0 and isChoose true makes "all" the highlighted
                            // default. This matches rightId's initial empty value.
                            baseList.add(0, bean)
                            mAdapter.setNewData(baseList)
                            countryList()
                        }
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }

                    override fun onServiceError(response: BaseResponse<CommonEntity>) {

                    }

                })
    }

    private fun countryList() {
        // Every callback below calls dismissLoading, so the indicator clears on success, service
        // error and network error alike.
        showLoading()
        val map = HashMap<String, Any?>()
        map["pid"] = rightId
        ApiServerResponse.getInstence()
                .countryList(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        dismissLoading(null)
                        // Replaces the grid's contents wholesale with each response. Nothing is
                        // appended.
                        rightList = response.data.data!!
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

    override fun layoutId(): Int {
        return R.layout.activity_product_type
    }

    override fun onClick(v: View?) {

    }
}
