/*
 * Loads one shopping-cart list from the server, filtered by the type passed to getInstance, and
 * shows its goods in a RecyclerView through PurchaseAdapter. lazyLoad, a pull-to-refresh and
 * becoming unhidden each reset the page counter to 1 and call loadData, which flattens the
 * returned groups into baseList. A ShopCartChooseEvent from RxBus switches the bottom bar between
 * a submit mode with totals and a delete mode without them. updateCartNum and delShopCart send
 * changes to the server and reload the list when they succeed.
 */
package com.prirerex.fubao.ui.fragment.purchase

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.ShopCartEntity
import com.prirerex.fubao.event.ShopCartChooseEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.adapter.PurchaseAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_pruchase_type.*

/**
 * 大宗采购
 */
class PurchaseTypeFragment : BaseFragment(), View.OnClickListener {

    private var isResume = false

    // Sends the new quantity for one goods and SKU pair; on success it shows the server message
    // and reloads the whole list so the rows reflect the change.
    private fun updateCartNum(goods_id: Int, sku_id: Int, buysNum: Int) {
        val map = HashMap<String, Any>()
        map["goods_id"] = goods_id
        map["sku_id"] = sku_id
        map["buys_num"] = buysNum
        ApiServerResponse.getInstence().updateCartNum(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                showToast(this@PurchaseTypeFragment, response.msg)
                loadData()
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@PurchaseTypeFragment, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Asks the server to remove the given SKUs, passed through as one string; on success it calls
    // dismiss and reloads, while a server error only shows its message.
    private fun delShopCart(skuIds: String) {
        val map = HashMap<String, Any>()
        map["sku_ids"] = skuIds
        ApiServerResponse.getInstence().delShopCart(map, object : RetrofitObserver<BaseResponse<Any>>(this) {

            override fun onSuccess(response: BaseResponse<Any>) {
                dismiss()
                loadData()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@PurchaseTypeFragment, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private var type: Int = 0
    // After an event this holds the opposite of event.isEdit, because the handler overwrites it in
    // both branches.
    private var isEdit = true// 是否是管理状态
    // Backing list shared with the adapter, which is built from it lazily; loadData refills it in
    // place.
    private var baseList = ArrayList<ShopCartEntity.Good>()
    private val mAdapter by lazy { PurchaseAdapter(baseList) }


    override fun onClick(v: View) {
    }

    override fun initView() {
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            setCURRENT_PAGE(1)
            loadData()
        }
        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        hide_radius_none.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    @Subscribe
    fun getShopCartChooseEventResult(event: ShopCartChooseEvent) {
        // Worked case: event.isEdit true (the first tap in the parent) leaves isEdit false, hides
        // the totals and labels the button delete; false does the reverse and shows the submit
        // label.
        isEdit = event.isEdit
        if (!isEdit) {
            isEdit = true
            all_tip.visibility = View.VISIBLE
            all_money.visibility = View.VISIBLE
            btn.text = getString(R.string.qutijiao)
        } else {
            isEdit = false
            all_tip.visibility = View.GONE
            all_money.visibility = View.GONE
            btn.text = getString(R.string.common_del)
        }
    }

    private fun loadData() {
        showLoading()
        val map = HashMap<String, Any>()
        // Reads the type from the arguments Bundle first, which the system restores when it
        // recreates the fragment, and falls back to the field, whose default is 0.
        map["type"] = arguments?.getInt("type", type) ?: type
        ApiServerResponse.getInstence().getShopCart(map, object : RetrofitObserver<BaseResponse<ShopCartEntity>>(this) {

            override fun onSuccess(response: BaseResponse<ShopCartEntity>) {
                dismissLoading(refreshLayout)
                mAdapter.apply {
                    // A list of two groups with 2 and 3 goods becomes 5 adapter rows; the groups
                    // themselves are not rows.
                    if (response.data.list != null && response.data.list!!.isNotEmpty()) {
                        multipleStatusView.showContent()
                        baseList.clear()
                        baseList.addAll(response.data.list!!.flatMap { it.goods })
                        setNewData(baseList)

                    } else {
                        // An empty result on page 1 or below shows the empty view; on a later page
                        // the list is cleared but the content view stays visible.
                        if (CURRENT_PAGE <= 1) {
                            multipleStatusView?.showEmpty()
                        } else {
                            multipleStatusView.showContent()
                            baseList.clear()
                            setNewData(baseList)
                        }
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<ShopCartEntity>) {
                dismissLoading(refreshLayout)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun lazyLoad() {
        setCURRENT_PAGE(1)
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible again, not when it is hidden.
        if (!hidden) {
            lazyLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            lazyLoad()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pruchase_type
    }

    companion object {
        fun getInstance(type: Int): PurchaseTypeFragment {
            val fragment = PurchaseTypeFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            // type is stored in the arguments Bundle as well as on the instance.
            fragment.type = type
            return fragment
        }
    }
}
