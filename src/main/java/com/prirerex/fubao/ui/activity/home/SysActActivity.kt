/*
 * Sets up an activity-center list backed by SysActAdapter, with refresh and load-more controls.
 * The rows come from four fixed strings set in initView. The start, refresh and load-more paths
 * only adjust the inherited CURRENT_PAGE and then call initData, which has an empty body here.
 */
package com.prirerex.fubao.ui.activity.home

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.ui.adapter.home.SysActAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

class SysActActivity : BaseActivity(), View.OnClickListener {
    private var baseList = ArrayList<String>()
    private val mAdapter by lazy { SysActAdapter(baseList) }
    private lateinit var merchantId: String

    override fun initView() {
        mTopBar.setTitle(getString(R.string.huodongzhongxin))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mLayoutStatusView = multipleStatusView

        // Resetting CURRENT_PAGE to 1 mirrors start(), although initData does not read the
        // counter.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }

        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE += 1
            initData()
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))//添加分割线
            adapter = mAdapter
        }
        // The adapter shows these four entries, with "1" and "2" each appearing twice.
        val searchRecord = arrayListOf<String>()
        searchRecord.add("1")
        searchRecord.add("2")
        searchRecord.add("1")
        searchRecord.add("2")
        mAdapter.setNewData(searchRecord)

        // Item taps are accepted but trigger no action.
        mAdapter.setOnItemClickListener { _, _, _ ->
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

    // Clicks delivered to this listener are ignored.
    override fun onClick(v: View) {
    }
}
