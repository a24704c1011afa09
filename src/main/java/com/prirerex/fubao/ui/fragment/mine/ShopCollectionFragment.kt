/*
 * Shows a paged list of collected shops in which rows can be ticked, then deleted. Pull-to-refresh
 * and load-more set CURRENT_PAGE and call loadData, which posts page, status and type and merges
 * the result into baseList, the list the adapter displays. An edit event from the bus shows or
 * hides the bottom bar and sets the first row's edit flag. The select-all and delete buttons act
 * on the choose flags in baseList, and a successful delete reloads from page 1 through lazyLoad.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CollectionEntity
import com.prirerex.fubao.event.CollectionEditEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.MerchantActivity
import com.prirerex.fubao.ui.adapter.mine.CollectionShopAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.fragment_collection_1.*

class ShopCollectionFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun getInstance(type: Int, status: Int): ShopCollectionFragment {
            val fragment = ShopCollectionFragment()
            fragment.arguments = Bundle()
            fragment.arguments!!.putInt("type", type)
            fragment.arguments!!.putInt("status", status)
            // Type and status are kept in the arguments bundle and in these fields, and loadData
            // sends them with every request.
            fragment.type = type
            fragment.status = status
            return fragment
        }
    }

    private var type = 0

    private var status = 0

    // Flips on each select-all press; ticking single rows does not change it, so one press may
    // first clear rows rather than tick them.
    private var isAllChoose = false

    private var isResume = false

    // Overwritten by every edit event before anything else runs.
    private var isEdit = true


    // The one list the adapter holds; loadData clears or appends to it, and the click handlers
    // change its choose flags in place.
    private var baseList = ArrayList<CollectionEntity.DataBean>()

    // Lazy, so the adapter is built on the same baseList instance that is later mutated.
    private val mAdapter by lazy { CollectionShopAdapter(baseList) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collection_1
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            // Refresh restarts at page 1, so onSuccess clears baseList before adding.
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; the error callbacks step it back so a retry
            // asks for the same page again.
            CURRENT_PAGE++
            loadData()
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CollectionEntity.DataBean
            val bundle = Bundle()
            // The !! throws if an entry has no shop, so every listed entry must carry one.
            bundle.putInt("shop_id", bean.shop!!.id)
            startActivity(Intent(requireContext(), MerchantActivity::class.java).putExtras(bundle))
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CollectionEntity.DataBean
            when (view.id) {
                R.id.checkbox -> {
                    // Flips the row's flag in baseList and redraws only that row.
                    bean.choose = !bean.choose
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
        hide_radius_none.setOnClickListener(this)
        exchange.setOnClickListener(this)

    }

    @Subscribe
    fun getCollectionEditEventResult(collectionEditEvent: CollectionEditEvent) {
        isEdit = collectionEditEvent.isEdit
        // With an empty list the event only records isEdit; the bottom bar keeps its current
        // visibility.
        if (baseList.size == 0) {
            return
        }
        if (isEdit) {
            // Only the first row's edit flag is set; notifyDataSetChanged then redraws all rows.
            baseList[0].edit = true
            isEdit = true
            btm_lay.visibility = View.VISIBLE
        } else {
            baseList[0].edit = false
            isEdit = false
            btm_lay.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        // Values in arguments win over the fields; the fields are used only when the bundle lacks
        // the key.
        status = arguments?.getInt("status", status) ?: status
        type = arguments?.getInt("type", type) ?: type
        map["status"] = status
        map["type"] = type
        ApiServerResponse.getInstence().userCollectList(map, object : RetrofitObserver<BaseResponse<CollectionEntity>>(this) {
            override fun onSuccess(response: BaseResponse<CollectionEntity>) {
                dismissLoading(refreshLayout)
                // An empty first page clears the list, shows the empty view and stops here. An
                // empty later page carries on below.
                if (response.data.data.isNullOrEmpty()) {
                    if (CURRENT_PAGE <= 1) {
                        baseList.clear()
                        mAdapter.setNewData(baseList)
                        multipleStatusView?.showEmpty()
                        return
                    }
                }
                multipleStatusView?.showContent()
                // With last_page 3, page 3 ends load-more while page 2 turns it back on.
                if (CURRENT_PAGE >= response.data.last_page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()//这样就能结束当前一轮无更多数据的情况
                } else {
                    refreshLayout.setNoMoreData(false)
                }
                // Page 1 replaces the list and later pages append; an empty later page adds
                // nothing but still updates the no-more-data state.
                if (CURRENT_PAGE == 1) {
                    baseList.clear()
                }
                baseList.addAll(response.data.data.orEmpty())
                mAdapter.setNewData(baseList)
            }

            override fun onServiceError(response: BaseResponse<CollectionEntity>) {
                dismissLoading(refreshLayout)
                // A failed later page rolls the counter back, while a failed first page shows the
                // error view.
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
                ExceptionHandle.handleException(e)
            }

        })
    }

    private fun delCollection(ids: String) {
        val map = HashMap<String, Any>()
        map["ids"] = ids
        ApiServerResponse.getInstence().userCollectListDel(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@ShopCollectionFragment, response.msg)
                // Reloads the list from the first page after the delete.
                CURRENT_PAGE = 1
                // lazyLoad goes straight to loadData, so the refreshed page 1 replaces baseList.
                lazyLoad()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@ShopCollectionFragment, response.msg)

            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun lazyLoad() {
        loadData()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.exchange -> {
                if (baseList.size > 0) {
                    // Ticked ids are joined with a leading comma, so ids 4 and 9 give ",4,9" and
                    // substring(1) sends "4,9"; with none ticked the string stays empty and no
                    // request is made.
                    var id1 = ""
                    for ((index, item) in baseList.withIndex()) {
                        if (baseList[index].choose) {
                            id1 += "," + item.id
                        }
                    }
                    if ("" != id1)
                        delCollection(id1.substring(1))
                }
            }
            R.id.hide_radius_none -> {
                if (baseList.size > 0) {
                    // A second press clears every flag and the press after ticks them all again,
                    // always redrawing the whole list.
                    if (isAllChoose) {
                        isAllChoose = false
                        for (i in 0 until baseList.size) {
                            baseList[i].choose = false
                        }
                        mAdapter.notifyDataSetChanged()
                    } else {
                        isAllChoose = true
                        for (i in 0 until baseList.size) {
                            baseList[i].choose = true
                        }
                        mAdapter.notifyDataSetChanged()
                    }
                }

            }
        }
    }


}
