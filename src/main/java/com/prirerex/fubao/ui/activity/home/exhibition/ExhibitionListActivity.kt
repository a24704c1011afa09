/*
 * Shows a paged list of exhibitions fetched from the server, and the list kind comes from the
 * "type" extra in the launching intent. initView sets the title from type, hooks pull-to-refresh
 * and load-more to reset or advance CURRENT_PAGE before calling initData, and attaches the
 * adapter. initData sends type, page and limit. On success it shows the empty state, or it merges
 * the results into baseList, clearing the list first when the page is 1. On failure it steps the
 * page back. Tapping an item opens ExhibitionDetailsActivity with that item's exhibition_id.
 */
package com.prirerex.fubao.ui.activity.home.exhibition

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.ExhibitionListEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.ExhibitionAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

class ExhibitionListActivity : BaseActivity(), View.OnClickListener {
    // Stays 0 when the intent carries no extra, and it drives both the title and the
    // exhibition_type request parameter.
    private var type = 0
    override fun initView() {
        val bundle = intent.extras
        if (null != bundle) {
            type = bundle.getInt("type", 0)
        }
        // Only 1 and 2 have their own titles; any other value, including the default 0, gets the
        // general list title.
        when (type) {
            1 -> mTopBar.setTitle(getString(R.string.zhanhuizhaomu))
            2 -> mTopBar.setTitle(getString(R.string.zhanhuizhuanti))
            else -> mTopBar.setTitle(getString(R.string.zhanhuiliebiao))
        }
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = findViewById(R.id.multipleStatusView)
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, and initData's error handlers step it back
            // so the next load-more asks for the same page again.
            CURRENT_PAGE++
            initData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = adapter!!.getItem(position) as ExhibitionListEntity.ListBean
            var bundle: Bundle = Bundle()
            // The detail screen receives the tapped item's id as an int extra under
            // "exhibition_id".
            bundle.putInt("exhibition_id", bean.exhibition_id)
            startActivity(Intent(this@ExhibitionListActivity, ExhibitionDetailsActivity::class.java).putExtras(bundle))
        }
    }


    // It must stay lazy because baseList is declared below, and a plain initializer would run
    // before baseList is assigned.
    private val mAdapter: ExhibitionAdapter by lazy {
        ExhibitionAdapter(baseList)
    }
    private var baseList: ArrayList<ExhibitionListEntity.ListBean> = arrayListOf()


    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    // Each call requests CURRENT_PAGE with PAGE_CAPACITY items, so callers must set the page
    // first.
    override fun initData() {
        showLoading()
        var map = HashMap<String, Any>()
        map["exhibition_type"] = type
        map["page"] = CURRENT_PAGE
        map["limit"] = PAGE_CAPACITY
        ApiServerResponse.getInstence().getExhibitionList(map, object : RetrofitObserver<BaseResponse<ExhibitionListEntity>>(this@ExhibitionListActivity) {
            override fun onSuccess(entity: BaseResponse<ExhibitionListEntity>) {
                dismissLoading(refreshLayout)
                mAdapter.apply {
                    // The empty view appears only on the first page; an empty later page goes to
                    // the else branch, keeps the current rows and adds nothing.
                    if (entity.data.list!!.isEmpty() && CURRENT_PAGE <= 1) {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showEmpty()
                    } else {
                        findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
                        // data.count is compared as the last page number: with count 3, page 3
                        // ends load-more, while page 2 keeps it enabled.
                        if (CURRENT_PAGE >= entity.data.count) {
                            refreshLayout.finishLoadMoreWithNoMoreData() //设置之后，所有的上拉加载都不再起作用
                        } else {
                            refreshLayout.setNoMoreData(false)
                        }
                        // Page 1 replaces the rows, so a refresh does not duplicate earlier
                        // results.
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(entity.data.list!!)
                        setNewData(baseList)
                    }
                }
            }

            override fun onServiceError(entity: BaseResponse<ExhibitionListEntity>) {
                dismissLoading(refreshLayout)
                // This undoes the load-more increment, and the page never drops below 1.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
                findViewById<MultipleStatusView>(R.id.multipleStatusView)?.showError()
            }
        })
    }


    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }


}
