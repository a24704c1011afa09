/*
 * Shows a paged list of activities fetched from the server, with pull-to-refresh and load-more,
 * and opens a details screen when a row is tapped. initView sets up the top bar, the refresh
 * layout and the recycler. start and both refresh gestures set the inherited CURRENT_PAGE and call
 * initData, which requests that page. The response callbacks then add to or replace baseList, the
 * list the adapter was built on, and switch the status view between content, empty and error.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.HuoDongListBean
import com.prirerex.fubao.bean.HuoDongListBeanItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.FuBaoHuoDongAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.common_list_top10.*

class FuBaoHuoDongActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View) {
    }


    // Holds every row loaded so far across pages, and is cleared only when page 1 comes back.
    private var baseList = ArrayList<HuoDongListBeanItem>()
    // Created lazily around baseList; each successful load hands the same list back through
    // setNewData.
    private val mAdapter by lazy {
        FuBaoHuoDongAdapter(baseList)
    }

    override fun start() {

        CURRENT_PAGE = 1
        initData()

    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10

    }

    override fun initData() {
        showLoading()

        var map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE


        ApiServerResponse.getInstence().activitylist(map, object : RetrofitObserver<BaseResponse<HuoDongListBean>>(this) {
            override fun onSuccess(response: BaseResponse<HuoDongListBean>) {
                dismissLoading(refreshLayout as SmartRefreshLayout)

                mAdapter.run {
                    // Only an empty first page shows the empty view; an empty later page keeps the
                    // rows already loaded on screen.
                    if (response.data.data!!.isNotEmpty() || CURRENT_PAGE > 1) {
                        multipleStatusView.showContent()
                        // With last_page 3, loading page 3 turns off load-more, while pages 1 and
                        // 2 keep it enabled.
                        if (CURRENT_PAGE >= response.data.last_page) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.data!!)
                        setNewData(baseList)
                    } else {
                        multipleStatusView?.showEmpty()
                    }
                }

            }

            override fun onServiceError(response: BaseResponse<HuoDongListBean>) {
                this@FuBaoHuoDongActivity.dismissLoading(refreshLayout as SmartRefreshLayout)
                // Steps back so the next load-more asks again for the page that failed: if page 2
                // fails, the counter drops to 1 and the next load-more requests 2 again; page 1 is
                // never lowered.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout as SmartRefreshLayout)
                // Same rollback as for a service error, after which the exception is passed to
                // ExceptionHandle and the error view is shown.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun initView() {
        mTopBar.run {
            setTitle("福报活动")
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        mLayoutStatusView = multipleStatusView

        refreshLayout.run {
            setOnRefreshListener {
                //刷新数据
                CURRENT_PAGE = 1
                // A refresh always restarts at page 1, so onSuccess clears baseList before adding
                // the new rows.
                initData()
            }
            setOnLoadMoreListener {
                //加载更多操作
                CURRENT_PAGE++
                initData()
            }
        }

        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            mAdapter.run {
                adapter = this
                // Passes the tapped row's name as "title" and its id as "id" to the details
                // screen.
                setOnItemClickListener { adapter, view, position ->
                    var item: HuoDongListBeanItem = adapter.getItem(position) as HuoDongListBeanItem
                    var bundle = Bundle()
                    bundle.putString("title", item.name)
                    bundle.putInt("id", item.id)
                    startActivity(
                        Intent(
                            this@FuBaoHuoDongActivity,
                            HuoDongDetailsActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            }
        }
    }
}
