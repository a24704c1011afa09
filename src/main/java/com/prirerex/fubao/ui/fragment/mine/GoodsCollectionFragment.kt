/*
 * Shows a paged list of collected goods, opens a detail screen for a tapped item and, in edit
 * mode, lets items be ticked and deleted. initView ties pull-to-refresh and load-more to
 * CURRENT_PAGE before each loadData call. loadData replaces or extends baseList, the one list the
 * adapter holds. A CollectionEditEvent from the bus turns edit mode on or off. Delete joins the
 * ids of the chosen items, calls the delete endpoint and then reloads from page 1 through
 * lazyLoad.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.showToast
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CollectionEntity
import com.prirerex.fubao.event.CollectionEditEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.adapter.mine.MyCollectionAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.fragment_collection_1.*

@SuppressLint("ValidFragment")
/**
 * 爱心物品收藏
 */
class GoodsCollectionFragment : BaseFragment(), View.OnClickListener {

    // Besides being sent with each request, type decides whether the checkbox can be toggled; only
    // type 1 allows it.
    private var type = 0
    private var status = 0

    private  var isResume = false
    // Flipped on every tap of hide_radius_none; it decides whether the next tap ticks every item
    // or clears every item.
    private var isAllChoose = false // 是否 全选
    // Holds the edit flag from the latest CollectionEditEvent.
    private var isEdit = true
    // The adapter and loadData share this one list; setNewData is always given this same instance.
    private var baseList : ArrayList<CollectionEntity.DataBean> = java.util.ArrayList()
    // Lazy, so the adapter is built on its first use in initView, already bound to baseList.
    private val mAdapter : MyCollectionAdapter by lazy { MyCollectionAdapter(baseList) }

    override fun getLayoutId() = R.layout.fragment_collection_1

    // type and status are kept in fields and in the arguments bundle; both are sent with
    // every list request.
    companion object {
        /**
         * The fields are set so the values can be used at once, and the bundle lets initView read
         * them back after the system recreates the fragment.
         */
        fun getInstance(type: Int, status: Int): GoodsCollectionFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("status", status)
            val fragment = GoodsCollectionFragment()
            fragment.arguments = bundle
            fragment.type = type
            fragment.status = status
            return fragment
        }
    }

    override fun initView() {
        setMLayoutStatusView(multipleStatusView)
        // The current field values are the defaults, so a missing key leaves type or status as it
        // was.
        arguments?.let {
            type = it.getInt("type", type)
            status = it.getInt("status", status)
        }

        // Setting page 1 makes onSuccess clear the list before adding the fresh results.
        refreshLayout.setOnRefreshListener{
            CURRENT_PAGE = 1
            loadData()
        }
        // The page is raised before the request, and both error callbacks lower it again so the
        // same page can be asked for next time.
        refreshLayout.setOnLoadMoreListener{
            CURRENT_PAGE++
            loadData()
        }

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, LinearLayoutManager.VERTICAL))
        recycler.adapter = mAdapter

        // The item's state picks the detail screen: 1 opens the donation screen, 2 opens
        // ProductDetailsActivity, 3 opens the exchange screen, and any other state does nothing.
        // goods!! throws if the item has no goods.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean : CollectionEntity.DataBean = adapter.getItem(position) as CollectionEntity.DataBean
            val bundle = Bundle()
            bundle.putInt("goods_id", bean.goods!!.id)
            when(bean.state){
                1 -> { startActivity(Intent(requireContext(), DonationGoodsDetailsActivity::class.java).putExtras(bundle)) } // 捐赠
                2 -> { startActivity(Intent(requireContext(), ProductDetailsActivity::class.java).putExtras(bundle)) } //赠送
                3 -> { startActivity(Intent(requireContext(), ExchangeGoodDetailsActivity::class.java).putExtras(bundle)) } //兑换
            }
        }

        mAdapter.setOnItemChildClickListener {adapter, view, position ->
            val bean : CollectionEntity.DataBean = adapter.getItem(position) as CollectionEntity.DataBean
            // Only a tap on the checkbox, and only when type is 1, flips choose; then only that
            // row is redrawn.
            if (type == 1 && R.id.checkbox == view.id) {
                bean.choose = !bean.choose
                mAdapter.notifyItemChanged(position)
            }
       }

        hide_radius_none.setOnClickListener(this)
        exchange.setOnClickListener(this)

    }

    // The flag is written only to the first item, and the bottom bar follows it. With an empty
    // list the new isEdit is still stored, but nothing on screen changes.
    @Subscribe
    fun getCollectionEditEventResult(event: CollectionEditEvent) {
        isEdit = event.isEdit
        if (baseList.size == 0){ return}
        if(isEdit){
            baseList[0].edit = true
            isEdit = true

            btm_lay.visibility = View.VISIBLE
        }else{
            baseList[0].edit = false
            isEdit = false

            btm_lay.visibility = View.GONE
        }

        mAdapter.notifyDataSetChanged()
    }

    // An empty page after the first does not return early; it goes on to the paging check, so the
    // footer can show that no more data is left.
    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        map["status"] = status
        map["type"] = type

        ApiServerResponse.getInstence().userCollectList(map, object :
            RetrofitObserver<BaseResponse<CollectionEntity>>(this@GoodsCollectionFragment) {
            override fun onSuccess(result: BaseResponse<CollectionEntity>) {
                dismissLoading(refreshLayout)
                val recyclerAdapter =  mAdapter

                // An empty first page clears the list, shows the empty view and returns before the
                // paging state changes.
                if (null == result.data.data || result.data.data!!.isEmpty()) {
                    //空数据
                    if(CURRENT_PAGE <= 1) {
                        baseList.clear()
                        recyclerAdapter.setNewData(baseList)
                        multipleStatusView?.showEmpty()
                        return
                    }
                }
                multipleStatusView?.showContent()

                // With last_page 3, page 3 stops further load-more, while page 2 calls
                // setNoMoreData(false), which turns load-more back on after an earlier end.
                if (CURRENT_PAGE >= result.data.last_page) {
                    refreshLayout.finishLoadMoreWithNoMoreData()//将不会再次触发加载更多事件
                } else {
                    refreshLayout.setNoMoreData(false)
                }

                // Page 1 replaces the list and later pages are appended.
                if (CURRENT_PAGE == 1)
                    baseList.clear()
                result.data.data?.let { baseList.addAll(it) }
                recyclerAdapter.setNewData(baseList)
            }

            override fun onServiceError(result: BaseResponse<CollectionEntity>) {
                dismissLoading(refreshLayout)
                // A failed later page only rolls back the counter and keeps the rows already
                // shown. A failed first page shows the error view.
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
                if (CURRENT_PAGE > 1) CURRENT_PAGE-- else multipleStatusView?.showError()
            }
        })
    }

    /**
     * 删除
     */
    private fun delCollection(ids:String) {

        val map = HashMap<String, Any>()
        map["ids"] = ids

        ApiServerResponse.getInstence().userCollectListDel(map, object :
            RetrofitObserver<BaseResponse<Any>>(this@GoodsCollectionFragment) {
            override fun onSuccess(result: BaseResponse<Any>) {
                showToast(this@GoodsCollectionFragment , result.msg)
                // After a delete the list is fetched again from page 1 through lazyLoad.
                CURRENT_PAGE = 1
                lazyLoad()
            }

            override fun onServiceError(result: BaseResponse<Any>) {
                showToast(this@GoodsCollectionFragment , result.msg)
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
        when(v.id){
            R.id.exchange -> { // 删除
                if(baseList.size >0 ){
                    // The ids of the chosen items are joined with a comma in front of each, for
                    // example ",5,9"; substring(1) removes the first comma and sends "5,9".
                    // Nothing is sent when no item is chosen.
                    var coll_ids=""
                    for (i in 0 until baseList.size){
                        if(baseList[i].choose){
                            coll_ids += ","+ baseList[i].id
                        }
                    }
                    if("" != coll_ids) {
                        delCollection(coll_ids.substring(1, coll_ids.length))
                    }
                }
            }
            R.id.hide_radius_none -> { // 全选
                if(baseList.size >0 ) {
                    // Every item is set to the same choose value, whatever each one held before,
                    // and the whole list is redrawn.
                    if (isAllChoose) { //如果全选，则全选变成不选
                        isAllChoose = false
                        for (i in 0 until baseList.size) baseList[i].choose = false

                        mAdapter.notifyDataSetChanged()
                    } else { // 如果不是全选，则变成全选
                        isAllChoose = true
                        for (i in 0 until baseList.size) baseList[i].choose = true

                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


}
