/*
 * Shows the user's donations of one type as a paged list, fetched page by page through lazyLoad
 * into baseList and shown by MyDonationAdapter. Pull-to-refresh resets CURRENT_PAGE to 1 and
 * load-more advances it, and a failed later page steps it back, so the counter always names the
 * last page asked for. Tapping a row opens DonationActivity for type 1 and
 * MyDonationDetailsActivity for other types. For other types, the shelf button opens a confirm
 * dialog, and confirming posts the flipped shelf status and reloads the list from page 1.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.MyDonationBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.home.DonationActivity
import com.prirerex.fubao.ui.activity.my.MyDonationDetailsActivity
import com.prirerex.fubao.ui.adapter.mine.MyDonationAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.fragment_my_donation.*
import java.util.ArrayList
import java.util.HashMap

class MyDonationFragment : BaseFragment() {

    companion object {
        /**
         * mType is assigned to the field directly and also stored in the bundle.
         */
        fun getInstance(type: Int): MyDonationFragment {
            val fragment = MyDonationFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            fragment.mType = type
            return fragment
        }
    }

    private var mType: Int = 0
    /**
     * Holds every page loaded so far. It is cleared only when page 1 arrives, so load-more pages
     * are appended after earlier ones.
     */
    private var baseList: ArrayList<MyDonationBean.Data> = ArrayList()

    /**
     * The adapter captures mType on first access in initView, so mType must already be set from
     * the arguments.
     */
    private val mAdapter by lazy {
        MyDonationAdapter(baseList, mType)
    }


    override fun getLayoutId(): Int =R.layout.fragment_my_donation

    override fun initView() {
        // Reads the type back from the arguments and keeps the current field if there are none.
        // This restores the type when the fragment is recreated without getInstance: the field
        // then starts at 0 while the bundle still holds, for example, 1. It runs before the
        // adapter is first touched.
        mType = arguments?.getInt("type", mType) ?: mType
        mLayoutStatusView = multipleStatusView
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            lazyLoad()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request. The error callbacks in lazyLoad undo this,
            // so a failed page 3 leaves the counter at 2.
            CURRENT_PAGE++
            lazyLoad()
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            var baseBean: MyDonationBean.Data = adapter.getItem(position) as MyDonationBean.Data
            var bundle = Bundle()
            // For type 1, goods_id is put as an Int. For other types it is put as a String, so
            // each target activity gets the form it reads.
            if (mType == 1) {
                bundle.putBoolean("isEdit",false)
                bundle.putInt("goods_id",baseBean.id)
                startActivity(
                    Intent(
                        context, DonationActivity::class.java
                    ).putExtras(bundle)
                )
            } else {
                bundle.putBoolean("isEdit",false)
                bundle.putString("goods_id", baseBean.id.toString())
                startActivity(
                    Intent(
                        context, MyDonationDetailsActivity::class.java
                    ).putExtras(bundle)
                )
            }
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var baseBean: MyDonationBean.Data = adapter.getItem(position) as MyDonationBean.Data
            // Type 1 rows ignore the shelf button, so the shelf dialog only opens for other types.
            if (mType != 1) {
                when (view.id) {
                    R.id.tv_shelf -> {
                        showDialog(baseBean.state.toString(), baseBean.id.toString())
                    }
                }
            }

        }

    }

    // state "0": off the shelf, "1": on the shelf, "2": sold
    private fun showDialog(state: String, goodId: String) {
        // A state other than "0", "1" or "2" leaves the title empty, and confirming then sends
        // nothing.
        var t = ""
        when (state) {
            "0" -> {
                t = "确认上架吗？"
            }
            "1" -> {
                t = "确认下架吗？"
            }
            "2" -> {
                showToast(this, "已售出，不可操作")
                return
            }
        }
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle(t)
            .addAction(
                "取消"
            ) { dialog, index ->
                dialog.dismiss()
            }
            .addAction(
                0, "确认", QMUIDialogAction.ACTION_PROP_NEGATIVE
            ) { dialog, index ->
                dialog.dismiss()
                // Flips the status: state "0" sends status 1 and state "1" sends status 0.
                if (state == "0") {
                    changeTheShelfState(1, goodId)
                } else if (state == "1") {
                    changeTheShelfState(0, goodId)
                }
            }
            .create(R.style.QMUI_Dialog).show()
    }

    private fun changeTheShelfState(type: Int, goodId: String) {
        val map = HashMap<String, Any>()
        map["goods_id"] = goodId
        map["status"] = type
        // The current page number is sent along with the goods id and new status.
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence()
            .myUserDonateState(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading(null)
                    showToast(this@MyDonationFragment, response.msg)
                    // Reloads from page 1 so the list shows the changed shelf
                    // state.
                    CURRENT_PAGE = 1
                    lazyLoad()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@MyDonationFragment, response.msg)
                    dismissLoading(null)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    override fun lazyLoad() {
        showLoading()
        var map = HashMap<String, Any>()
        map["type"] = mType
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence()
            .myUserDonateList(map, object : RetrofitObserver<BaseResponse<MyDonationBean>>(this) {
                override fun onSuccess(response: BaseResponse<MyDonationBean>) {
                    dismissLoading(refreshLayout)
                    // The empty view appears only when the first page is empty. An empty later
                    // page goes to the else branch and adds nothing.
                    if (response.data.data.isEmpty() && CURRENT_PAGE <= 1) {
                        multipleStatusView?.showEmpty()
                    } else {
                        multipleStatusView.showContent()
                        // Example: with last_page 3, loading page 3 disables load-more, while page
                        // 2 calls setNoMoreData(false). That call turns load-more back on after an
                        // earlier load had disabled it.
                        if (CURRENT_PAGE >= response.data.last_page) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.setNoMoreData(false)
                        }
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                        }
                        baseList.addAll(response.data.data)
                        // Passes the same baseList instance that the adapter already holds, so the
                        // adapter shows the full accumulated list.
                        mAdapter.setNewData(baseList)
                    }
                }

                // A service error ends the loading state, steps back a failed later page, and
                // shows no message.
                override fun onServiceError(response: BaseResponse<MyDonationBean>) {
                    dismissLoading(refreshLayout)
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading(refreshLayout)
                    // A network error also steps back a failed later page, and then hands the
                    // exception to ExceptionHandle.
                    if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    ExceptionHandle.handleException(e)
                }
            })

    }
}
