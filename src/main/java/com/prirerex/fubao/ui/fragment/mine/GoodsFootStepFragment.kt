/*
 * Shows a paged list of browsed goods in a RecyclerView, loaded through userCollectStatus2List
 * with pull-to-refresh and load-more driving the shared CURRENT_PAGE counter from BaseFragment.
 * Each page is added to baseList, which the adapter holds, and page 1 replaces what was there
 * before. A CollectionEditEvent from the bus switches edit mode, which flags each group's first
 * item and shows or hides the bottom bar. The select-all checkbox and the delete button both act
 * on the choose flags of every item, and a successful delete reloads from page 1.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.classic.common.MultipleStatusView
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.FootStepListBean
import com.prirerex.fubao.event.CollectionEditEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.mine.GoodsFootStepAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 商品浏览记录
 */
class GoodsFootStepFragment : BaseFragment(), View.OnClickListener {

    /**
     * Sent as the type parameter with every list request and passed to the adapter when it is
     * created.
     */
    private var type = 0
    private var isEdit = true// 是否处于編輯狀態
    private var status = 0

    companion object {
        /**
         * The values go both into the fields, for immediate use, and into the arguments Bundle,
         * which Android restores when it recreates the fragment with its no-argument constructor.
         */
        fun getInstance(type: Int, status: Int): GoodsFootStepFragment {
            val fragment = GoodsFootStepFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("status", status)
            fragment.arguments = args
            fragment.type = type
            fragment.status = status
            return fragment
        }
    }

    /**
     * Shared with the adapter. It is changed in place and then handed back through setNewData, so
     * the adapter and the fragment always point at the same list.
     */
    private var baseList = ArrayList<FootStepListBean.Data>()
    /**
     * The adapter reads type when it is first used, so type must be set before initView.
     * getInstance sets it and keeps it in the arguments, and initView reads it back first.
     */
    private val mAdapter: GoodsFootStepAdapter by lazy { GoodsFootStepAdapter(type, baseList) }


    override fun initView() {
        // The current field values are the defaults, so a fragment created without arguments keeps
        // type 0 and status 0.
        arguments?.let {
            type = it.getInt("type", type)
            status = it.getInt("status", status)
        }
        mLayoutStatusView = view!!.findViewById(R.id.multipleStatusView)
        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.apply {
            setOnRefreshListener {
                // Resetting to 1 makes onSuccess clear baseList instead of appending to it.
                CURRENT_PAGE = 1
                loadData()
            }
            setOnLoadMoreListener {
                // The page is raised before the request is sent. The failure handlers lower it
                // again, so the same page is asked for on the next try.
                CURRENT_PAGE += 1
                loadData()
            }
        }
        view!!.findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration = DividerItemDecoration(
                this.context,
                DividerItemDecoration.VERTICAL
            )
            addItemDecoration(dividerItemDecoration)
            adapter = mAdapter

        }
        view!!.findViewById<CheckBox>(R.id.hide_radius_none).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.exchange).setOnClickListener(this)
    }

    /**
     * 收藏编辑
     *
     */
    @Subscribe
    fun getCollectionEditEventResult(event: CollectionEditEvent) {
        isEdit = event.isEdit
        // isEdit is still recorded for an empty list, but no rows are flagged and the bottom bar
        // is left as it is.
        if (baseList.size == 0) return
        if (isEdit) {
            // Only the first entry of each group gets the edit flag, cast to DataItem.
            baseList.forEach {
                (it.list[0] as FootStepListBean.DataItem).edit = true
            }
            isEdit = true
            view!!.findViewById<LinearLayout>(R.id.btm_lay).visibility = View.VISIBLE
        } else {
            baseList.forEach {
                (it.list[0] as FootStepListBean.DataItem).edit = false
            }
            isEdit = false
            view!!.findViewById<LinearLayout>(R.id.btm_lay).visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        showLoading()// 显示Loading

        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        map["type"] = type

        ApiServerResponse.getInstence().userCollectStatus2List(
            map,
            object : RetrofitObserver<BaseResponse<FootStepListBean>>(this) {
                override fun onSuccess(response: BaseResponse<FootStepListBean>) {
                    val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    dismissLoading(refreshLayout)
                    val data = response.data.data
                    // An empty first page clears the rows, shows the empty view and stops. An empty
                    // later page falls through, keeps the rows already shown and ends load-more.
                    if (data == null || data.isEmpty()) {
                        if (CURRENT_PAGE > 1) {
                        } else {
                            baseList.clear()
                            mAdapter.setNewData(baseList)
                            view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                                ?.apply {
                                    showEmpty()
                                }
                            return
                        }
                    }
                    view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        ?.apply {
                            showContent()
                        }


                    // For example, page 3 with last_page 3 ends load-more. Page 2 clears any
                    // earlier no-more state, so scrolling can go on loading.
                    if (CURRENT_PAGE >= response.data.last_page)
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    else
                        refreshLayout.setNoMoreData(false)

                    // Page 1 replaces the list. Later pages are appended to the rows already
                    // shown.
                    if (CURRENT_PAGE == 1)
                        baseList.clear()
                    // On a later page that came back empty this adds nothing, and the list is set
                    // again unchanged.
                    data?.let { baseList.addAll(it) }
                    mAdapter.setNewData(baseList)

                }

                override fun onServiceError(response: BaseResponse<FootStepListBean>) {
                    dismissLoading(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // A failed later page undoes the increment from load-more and keeps the rows
                    // already shown. For example, a failure on page 3 sets the counter back to 2.
                    // Only a failure on page 1 switches to the error view.
                    if (CURRENT_PAGE > 1) {
                        CURRENT_PAGE -= 1
                        return
                    }
                    view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        ?.apply { showError() }
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // Network errors also go through ExceptionHandle before the page rollback and
                    // the error view.
                    ExceptionHandle.handleException(e)
                    if (CURRENT_PAGE > 1) {
                        CURRENT_PAGE -= 1
                        return
                    }
                    view!!.findViewById<MultipleStatusView>(R.id.multipleStatusView)
                        ?.apply { showError() }
                }
            }

        )
    }

    private var isResume = false

    /**
     * 刪除收藏
     * @param ids ids字符串
     */
    private fun delCollection(ids: String) {
        val map = HashMap<String, Any>()
        map["ids"] = ids

        ApiServerResponse.getInstence()
            .userCollectListDel(
                map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        showToast(response.msg)
                        // Starting again from page 1 through lazyLoad replaces the list, so
                        // deleted rows disappear.
                        CURRENT_PAGE = 1
                        lazyLoad()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                }

            )
    }

    override fun lazyLoad() {
        loadData()
    }

    private var isAllChoose = false// 是否全选
    override fun onClick(v: View) {
        when (v.id) {
            R.id.exchange -> {// 刪除
                if (baseList.size > 0) {
                    // Each chosen id is added with a leading comma. For ids 5 and 9 this gives
                    // ",5,9", and substring(1) turns it into "5,9".
                    var idStr = ""
                    baseList.forEach {
                        it.list.forEach { exchangeGoods ->
                            if (exchangeGoods.choose) {
                                idStr = idStr + "," + exchangeGoods.user_collect_id
                            }
                        }
                    }

                    // If nothing is chosen, idStr stays empty and no delete request is sent.
                    if ("" != idStr) {
                        val ids = idStr.substring(1)
                        delCollection(ids)
                    }
                }

            }
            R.id.hide_radius_none -> {
                if (baseList.size > 0) {
                    // isAllChoose is a single toggle kept by the fragment. It is not worked out
                    // from the items, so each click flips every choose flag to the opposite of the
                    // previous click, whatever the user selected by hand.
                    if (isAllChoose) {
                        isAllChoose = false
                        baseList.forEach {
                            it.list.forEach { exchangeGoods ->
                                exchangeGoods.choose = false
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        isAllChoose = true
                        baseList.forEach {
                            it.list.forEach { exchangeGoods ->
                                exchangeGoods.choose = true
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * The layout has to contain multipleStatusView, refreshLayout, recycler, hide_radius_none,
     * exchange and btm_lay, because the code looks up each of these ids with view!!.
     */
    override fun getLayoutId(): Int = R.layout.fragment_collection_1
}
