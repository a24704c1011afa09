/*
 * Searches donation goods by keyword and keeps a local search history shown as tappable tags. The
 * history is stored as one comma-joined string in UserSession. initData splits it into searchList,
 * each keyboard search appends to both, and setTag rebuilds the tag layout from searchList.
 * loadList is the goods fetch path: it sends the current page and mName, then its callbacks choose
 * between the empty, error and content views and decide whether more pages can load. Refresh
 * resets the page to 1 and load-more increments it.
 */
package com.prirerex.fubao.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.DonationListBean
import com.prirerex.fubao.bean.RecordEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.adapter.home.HomeGoodsSAdapter
import com.prirerex.fubao.ui.dialog.OrderDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    override fun onResume() {
        super.onResume()
    }
    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    // Keyword sent as "name" by loadList; set by a keyboard search or a tag tap, and kept across
    // pages so load-more reuses the same query.
    private var mName = ""
    // In-memory copy of the stored history in stored order; nothing removes duplicates, so
    // repeating a search adds another tag.
    private var searchList = ArrayList<String>()

    // Lazy matters here: property initializers run in order, and baseList is declared below. The
    // lambda only runs on first access in initGoods, after baseList exists, so the adapter gets
    // the real list rather than null.
    private val homeGoodsAdapter: HomeGoodsSAdapter by lazy {
        HomeGoodsSAdapter(baseList)
    }
    // Accumulates every loaded page; it is the list the adapter displays, and loadList clears it
    // whenever page 1 arrives.
    private var baseList = ArrayList<DonationListBean.Data>()
    override fun start() {

    }

    override fun initView() {
        setLineGone()
        initGoods()
        // initGoods, called just above, sets identical listeners; these replace them.
        refreshLayout.setOnRefreshListener {
            setCURRENT_PAGE(1)
            loadList()
        }
        refreshLayout.setOnLoadMoreListener {
            setCURRENT_PAGE(getCURRENT_PAGE() + 1)
            loadList()
        }
        setMLayoutStatusView(multipleStatusView)
        // Blank input only shows the history area. Non-blank input is saved, added to searchList,
        // becomes mName and starts a page-1 load. Returning false leaves the action unconsumed.
        search_title.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!StringUtils.isTrimEmpty(search_title.text.toString())) {
                    ll_history.visibility = View.VISIBLE
                    val spString =
                        UserSession.getInstance().getSearchRecord(this)
                    // With no history yet the keyword is stored alone, which avoids a leading
                    // comma; with "a,b" stored, searching "c" stores "a,b,c". A keyword containing
                    // a comma is split into several tags on the next initData.
                    if (spString == "") {
                        UserSession.getInstance().setSearchRecord(
                            this,
                            search_title.text.toString()
                        )
                    } else {
                        UserSession.getInstance().setSearchRecord(
                            this,
                            spString + "," + search_title.text.toString()
                        )
                    }
                    searchList.add(search_title.text.toString())
                    mName = search_title.text.toString()
                    setCURRENT_PAGE(1)
                    loadList()
                    setTag()
                } else {
                    ll_history.visibility = View.VISIBLE
                    setTag()
                }
            }
            false
        })
        cancel.setOnClickListener { finish() }
        del.setOnClickListener { showDeleteSearchRecordDialog() }
    }

    // The left button only closes the dialog. The right button empties the stored string and
    // searchList, then rebuilds the tags so the layout shows none.
    private fun showDeleteSearchRecordDialog() {
        val dialog = OrderDialog(
            this,
            "是否删除搜索记录",
            "否",
            resources.getColor(R.color.color_first_text),
            "是",
            resources.getColor(R.color.colorPrimary)
        )
        dialog.setOnClickLeft {
            dialog.dismiss()
        }
        dialog.setOnClickRight {
            UserSession.getInstance().setSearchRecord(this, "")
            searchList.clear()
            setTag()
            dialog.dismiss()
        }
        dialog.show()
    }

    // Each call sends the current page and mName. On success, page 1 replaces baseList and later
    // pages append to it, so refresh restarts the list while load-more extends it.
    private fun loadList() {
        showLoading()
        val params = HashMap<String, Any>()
        params["page"] = getCURRENT_PAGE()
        params["name"] = mName
        ApiServerResponse.getInstence().goodsDonateList(params, object :
            RetrofitObserver<BaseResponse<DonationListBean>>(this) {
            override fun onSuccess(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                homeGoodsAdapter.run {
                    // An empty result counts as "no results" only on the first page. An empty
                    // later page falls through to the content branch and leaves the existing items
                    // in place.
                    if (response.data.data.isEmpty() && getCURRENT_PAGE() <= 1) {
                        multipleStatusView?.showEmpty()
                    } else {
                        multipleStatusView.showContent()
                        // With last_page 3, reaching page 3 disables load-more. Page 1 or 2
                        // re-enables it, so a fresh search can page again after an earlier query
                        // ran out.
                        if (getCURRENT_PAGE() >= response.data.last_page) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.setNoMoreData(
                            false
                        )
                        if (getCURRENT_PAGE() == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.data)
                        // The adapter is handed the same baseList instance it was built with.
                        setNewData(baseList)
                    }
                }
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                // This undoes the increment from load-more, so the next attempt asks for the same
                // page again. Going from page 2 to 3 and failing leaves the counter at 2. Page 1
                // is never lowered.
                if (getCURRENT_PAGE() > 1) setCURRENT_PAGE(getCURRENT_PAGE() - 1)
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

            override fun onServiceError(response: BaseResponse<DonationListBean>) {
                dismissLoading(refreshLayout)
                if (getCURRENT_PAGE() > 1) setCURRENT_PAGE(getCURRENT_PAGE() - 1)
                multipleStatusView?.showError()
            }
        })
    }

    // The stored string is read twice, once for the check and once for the split. Splitting
    // "a,b,c" gives three tags in stored order.
    override fun initData() {
        if (UserSession.getInstance().getSearchRecord(this) != "") {
            for (key in UserSession.getInstance().getSearchRecord(this).split(",")) {
                searchList.add(key)
            }
            setTag()
        }
    }

    // Requests records with the page capacity as "limit". On success it clears the goods list and
    // rebuilds tags from searchList, not from the response.
    private fun loadData() {
        showLoading()
        val params = HashMap<String, Any>()
        params["limit"] = getPAGE_CAPACITY()
        ApiServerResponse.getInstence().getSearchRecord(
            params,
            object : RetrofitObserver<BaseResponse<RecordEntity>>(this) {
                override fun onSuccess(response: BaseResponse<RecordEntity>) {
                    baseList.clear()

                    if (response.data.list != null && response.data.list!!.isNotEmpty()) {
                    }
                    setTag()
                }

                override fun onServiceError(response: BaseResponse<RecordEntity>) {
                    dismissLoading(null)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }

            })
    }


    // Each call installs a new adapter over searchList, so the tags reflect the list as it is now.
    // Tapping a tag makes that entry the query and reloads from page 1.
    private fun setTag() {
        flow_search.run {
            adapter = object : TagAdapter<String>(searchList) {
                override fun getView(parent: FlowLayout, position: Int, t: String): View {
                    val tv = LayoutInflater.from(this@run.context)
                        .inflate(R.layout.item_search_tag_tv, parent, false) as TextView
                    tv.text = t
                    return tv
                }
            }
            setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                    mName = searchList[position]
                    setCURRENT_PAGE(1)
                    loadList()
                    val bundle = Bundle()
                    dismiss()
                    return true
                }
            })

        }
    }

    // Posts the current input as "keywords". On success it opens the product list with the same
    // text, reading the field before clearing it. Service errors are ignored.
    private fun addSearchRecord() {
        val params = HashMap<String, Any>()
        params["keywords"] = search_title.text.toString()
        ApiServerResponse.getInstence().addSearchRecord(
            params,
            object : RetrofitObserver<BaseResponse<String>>(this) {
                override fun onSuccess(response: BaseResponse<String>) {
                    val bundle = Bundle()
                    bundle.putString("keywords", search_title.text.toString())
                    startActivity(
                        Intent(
                            baseContext,
                            ProductListActivity::class.java
                        ).putExtras(bundle)
                    )
                    search_title.text!!.clear()
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

                override fun onServiceError(response: BaseResponse<String>) {
                }
            })
    }

    // Sends an empty parameter map; on success it reloads through loadData.
    private fun delKeywords() {
        val params = HashMap<String, Any>()
        ApiServerResponse.getInstence().delAllKeyWords(
            params,
            object : RetrofitObserver<BaseResponse<String>>(this) {
                override fun onSuccess(response: BaseResponse<String>) {
                    loadData()
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

                override fun onServiceError(response: BaseResponse<String>) {
                }
            })
    }

    // Shows goods in a two-column vertical staggered grid with nested scrolling off. Tapping an
    // item opens its details, passing the item id as "goods_id".
    private fun initGoods() {
        refreshLayout.layout.setPrimaryColorsId(R.color.colorPrimary, R.color.color_white)
        refreshLayout.setOnRefreshListener {
            setCURRENT_PAGE(1)
            loadList()
        }
        refreshLayout.setOnLoadMoreListener {
            setCURRENT_PAGE(getCURRENT_PAGE() + 1)
            loadList()
        }
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = homeGoodsAdapter
        }
        homeGoodsAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as DonationListBean.Data
                startActivity(
                    Intent(
                        this@SearchActivity,
                        DonationGoodsDetailsActivity::class.java
                    ).putExtras(Bundle().apply {
                        putInt("goods_id", item.id)
                    })
                )
                //跳转详情
            }
        }
    }

}
