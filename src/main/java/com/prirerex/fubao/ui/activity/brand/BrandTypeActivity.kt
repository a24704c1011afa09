/*
 * Shows a paged four-column grid of brand entries fetched from the brand list endpoint, and opens
 * a detail page for a tapped item. initView reads the launch extras, sets the title, wires
 * refresh, load-more and keyboard search, and starts the first load unless the screen opened in
 * search mode. Every request goes through loadInfo, which sends pid, cateId, type, keywords and
 * the shared CURRENT_PAGE counter. Its callbacks either replace or extend baseList, and the error
 * callbacks step the page counter back after a failed load-more.
 */
package com.prirerex.fubao.ui.activity.brand

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.brand.BrandTypeActAdapter
import kotlinx.android.synthetic.main.activity_brand_type.*

/**
 * 功能：品牌 / OEM ODM  list列表
 */
class BrandTypeActivity : BaseActivity() {

    private var pid = 0
    private var type = 0
    private var isSearch = false
    private var cateId = 0
    private var baseList = ArrayList<CommonEntity.DataBean>()
    // Built lazily around baseList itself, so the list the response callback clears and fills is
    // the same one the adapter was given.
    private val mAdapter by lazy { BrandTypeActAdapter(baseList) }
    // Sent with every request; it stays empty until a non-blank search is submitted, and each
    // later search replaces it.
    private var keywords = ""
    private var title = ""
    override fun layoutId(): Int {
        return R.layout.activity_brand_type
    }

    override fun initView() {

        intent.extras?.apply {
            pid = getInt("pid", 0)
            type = getInt("type", 0)
            isSearch = getBoolean("isSearch", false)
            cateId = getInt("cate_id", 0)
            title = getString("title","")
        }
        // A nonzero cate_id takes the title from the extras; otherwise type 1 shows the OEM/ODM
        // title and any other type shows the brand title.
        if (cateId != 0){
            mTopBar!!.setTitle(title)
        } else{
            if (1 == type) {
                mTopBar!!.setTitle(getString(R.string.oemodm));
            } else {
                mTopBar!!.setTitle(this.getString(R.string.str_brand));
            }
        }


        // In search mode the box is shown and the first load below is skipped, so nothing is
        // fetched until a query is submitted.
        if (isSearch) {
            search_title.visibility = View.VISIBLE
        }

        /**
         * 返回
         */
        mTopBar!!.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView

        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadInfo()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; on failure the error callbacks decrement
            // it, so the next load-more asks for the same page again.
            CURRENT_PAGE++
            loadInfo()
        }

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = GridLayoutManager(recycler.context, 4)
        recycler.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.getItem(position) as CommonEntity.DataBean
            val bundle = Bundle()
            bundle.putInt("id", data.id)

            startActivity(Intent(baseContext, BrandDetailsH5Activity::class.java)
                    .putExtras(bundle))
        }

        //搜索
        search_title.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH ->
                    if (!StringUtils.isTrimEmpty(search_title.text.toString())) {
                        keywords = search_title.text.toString()
                        start()
                    }
            }
            // Returning false leaves the editor action unconsumed, so the default handling for it
            // still runs.
            false
        }

        if (!isSearch) {
            start()
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        loadInfo()
    }

    /**
     * 获取列表
     */
    private fun loadInfo() {

        showLoading()

        val map = HashMap<String, Any>()//参数
        if (pid != 0) {
            map["pid"] = pid
        }
        if (cateId != 0) {
            map["cate"] = cateId
        }
        map["type"] = type
        map["keywords"] = keywords
        map["page"] = CURRENT_PAGE


        ApiServerResponse.getInstence().brandList(map, object : RetrofitObserver<BaseResponse<CommonEntity>>(this@BrandTypeActivity) {
            override fun onSuccess(baseResponse: BaseResponse<CommonEntity>) {
                dismissLoading(refreshLayout)
                mAdapter.run {
                    // An empty first page shows the empty view; an empty later page falls to the
                    // else branch and appends nothing.
                    if (baseResponse.data?.data.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                    } else {
                        multipleStatusView?.showContent()
                        // With last_page 3, pages 1 and 2 keep load-more enabled and page 3 marks
                        // that there is no more data.
                        if (CURRENT_PAGE >= baseResponse.data?.last_page!!) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会在加载
                        } else {
                            refreshLayout.setNoMoreData(false);//恢复上拉状态
                        }
                        // Page 1, whether from refresh or a new search, drops earlier results;
                        // later pages are appended.
                        if (CURRENT_PAGE == 1){
                            baseList.clear()
                        }
                        baseList.addAll(baseResponse.data!!.data.orEmpty())
                        setNewData(baseList)
                    }

                }
            }

            override fun onServiceError(baseResponse: BaseResponse<CommonEntity>) {
                dismissLoading(refreshLayout)
                // Only pages above 1 are rolled back, so the counter never drops below 1.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }
        })
    }

    override fun initData() {

    }

}
