/*
 * Shows a searchable, paged four-column grid of countries and opens a country's main screen when
 * one is tapped. initView reads an optional "pid" from the launching intent and sets up the top
 * bar, the search box, the refresh layout and the grid. start, the search action and both refresh
 * gestures set the inherited CURRENT_PAGE and call loadData. loadData builds the query from pid,
 * searchTitle and the page. Its success callback adds to or replaces baseList, which backs the
 * adapter, and switches the status view between content and empty.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.RightAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.common_list_search_top10.*

class HotCountryListActivity : BaseActivity(), View.OnClickListener {
    override fun start() {
        CURRENT_PAGE = 1
        loadData()
    }

    // Zero means no parent filter; it stays zero when the intent has no extras or no "pid" key,
    // since Bundle.getInt returns 0 for a missing key.
    private var pid: Int = 0
    // Holds the last submitted search text, which every later page and refresh sends again, so
    // paging stays within the current search.
    private var searchTitle = ""

    private var baseList = ArrayList<CommonEntity.DataBean>()
    private val mAdapter by lazy {
        RightAdapter(baseList)
    }

    override fun layoutId(): Int {

        return R.layout.common_list_search_top10
    }

    override fun onClick(v: View) {
    }

    override fun initView() {
        val bundle: Bundle? = intent.extras
        bundle?.run {
            pid = getInt("pid")
        }

        mTopBar.run {
            setTitle(getString(R.string.str_country))
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }

        mLayoutStatusView = multipleStatusView

        search_title.run {
            setOnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_NULL) {
                    searchTitle = search_title.text.toString()
                    CURRENT_PAGE = 1
                    loadData()
                }
                false
            }
        }

        refreshLayout.run {
            setOnRefreshListener {
                //刷新数据
                CURRENT_PAGE = 1
                loadData()
            }
            setOnLoadMoreListener {
                //加载更多操作
                CURRENT_PAGE++
                loadData()
            }
        }
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 4)
            mAdapter.run {
                adapter = this
                // Opens the country screen with only the tapped country's id, under "id".
                setOnItemClickListener { adapter, view, position ->
                    var data: CommonEntity.DataBean = adapter.getItem(position) as CommonEntity.DataBean
                    var bundle = Bundle()
                    bundle.putInt("id", data.id)
                    startActivity(
                        Intent(
                            baseContext,
                            CountryMainActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            }
        }
    }

    override fun initData() {
    }

    /**
     * 加载国家列表
     */
    private fun loadData() {
        showLoading()
        var params = HashMap<String, Any>().run {
            // pid is sent only when non-zero, while search is always sent, even before the user
            // has searched.
            if (pid != 0)
                put("pid", pid)
            put("is_list", 1)
            // Asks for 20 countries per page.
            put("limit", 20)
            put("page", CURRENT_PAGE)
            put("search", searchTitle)

            this
        }
        ApiServerResponse.getInstence().countryList(
            params,
            object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                override fun onSuccess(response: BaseResponse<CommonEntity>) {
                    dismissLoading(refreshLayout as SmartRefreshLayout)

                    mAdapter.run {

                        // A null or empty first page shows the empty view; on later pages an empty
                        // result keeps the existing grid, and orEmpty below treats a null list as
                        // adding nothing.
                        if (!response.data.data.isNullOrEmpty() || CURRENT_PAGE > 1) {


                            multipleStatusView.showContent()
                            // With last_page 4, loading page 4 marks no more data, while pages 1
                            // to 3 keep load-more enabled.
                            if (CURRENT_PAGE >= response.data.last_page) {
                                refreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout.setNoMoreData(false)
                            }
                            if (CURRENT_PAGE == 1) {
                                baseList.clear()
                            }
                            baseList.addAll(response.data.data.orEmpty())
                            setNewData(baseList)
                        } else {
                            multipleStatusView?.showEmpty()
                        }
                    }
                }

                // Errors leave the status view and the list as they were; a failed later page is
                // asked for again by the next load-more.
                override fun onServiceError(response: BaseResponse<CommonEntity>) {
                    dismissLoading(refreshLayout as SmartRefreshLayout)
                    // If page 3 fails, the counter falls back to 2, so the next load-more computes
                    // 3 again.
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(refreshLayout as SmartRefreshLayout)
                    // Same rollback as for a service error, after which the exception goes to
                    // ExceptionHandle.
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--

                    ExceptionHandle.handleException(e)
                }
            }


        )
    }
}
