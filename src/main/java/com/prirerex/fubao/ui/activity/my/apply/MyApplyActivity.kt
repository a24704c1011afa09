/*
 * Lists the user's settlement applications page by page, opens one in ApplyDetailsActivity when
 * tapped, and opens ResidenceApplyActivity from the button. initView reads type, disables the
 * button when type is not 0, and wires refresh, load-more and row clicks. initData runs loadData,
 * which requests userApplyList for CURRENT_PAGE and uses last_page to decide whether load-more
 * stays open. isResume marks that the apply screen was opened, so onResume reloads page 1 only
 * after the user comes back from that screen.
 */
package com.prirerex.fubao.ui.activity.my.apply

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.MyApplyListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.MyApplyAdapter
import kotlinx.android.synthetic.main.activity_my_apply.*

/**
 * 申请入驻
 */
class MyApplyActivity : BaseActivity() {

    // Comes from the "type" extra; Bundle.getInt gives 0 when the key is missing, and any value
    // other than 0 disables the apply button.
    private var type = 0
    // Set only by the apply button; onResume reads it and clears it.
    private var isResume = false

    private var baseList = ArrayList<MyApplyListBean.Data>()

    private val mAdapter: MyApplyAdapter by lazy { MyApplyAdapter(baseList) }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        if (intent.extras != null) {
            type = intent.extras!!.getInt("type")
        }
        mTopBar.setTitle("申请入驻")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        if (type != 0) {
            btn.isEnabled = false
            // A disabled button also gets the gray bordered background.
            btn.setBackgroundResource(R.drawable.common_textview_border_gray_20)
        }

        mLayoutStatusView = multipleStatusView

        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            CURRENT_PAGE++
            loadData()
        }

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MyApplyListBean.Data
            val bundle = Bundle()
            // ApplyDetailsActivity reads this "id" extra for its detail request.
            bundle.putInt("id", item.id)
            startActivity(Intent(this, ApplyDetailsActivity::class.java).putExtras(bundle))
        }
        btn.setOnClickListener {
            // Set before leaving, so the list is reloaded from page 1 when the user returns.
            isResume = true
            startActivity(Intent(this, ResidenceApplyActivity::class.java))
        }

    }

    override fun start() {

    }

    private fun loadData() {
        showLoading()

        val parmas = HashMap<String, Any>()
        parmas["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence().userApplyList(parmas, object : RetrofitObserver<BaseResponse<MyApplyListBean>>(this) {
            override fun onSuccess(response: BaseResponse<MyApplyListBean>) {
                dismissLoading(refreshLayout)
                // Content stays on screen for any page past 1, even an empty one; only an empty
                // page 1 shows the empty state.
                if (!response.getData().data.isNullOrEmpty() || CURRENT_PAGE > 1) {
                    multipleStatusView.showContent()
                    // With last_page 3, pages 1 and 2 keep load-more open, and page 3 ends it with
                    // no more data.
                    if (CURRENT_PAGE >= response.getData().last_page)
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    else
                        refreshLayout.setNoMoreData(false)

                    // Page 1 replaces the list; later pages are appended.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                    }
                    baseList.addAll(response.getData().data)
                    mAdapter.setNewData(baseList)

                } else {
                    multipleStatusView?.showEmpty()
                }
            }

            override fun onServiceError(response: BaseResponse<MyApplyListBean>) {
                dismissLoading(refreshLayout)
                // Only the page number is rolled back; the status view is not changed, so rows
                // already shown stay visible.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(refreshLayout)
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun layoutId(): Int = R.layout.activity_my_apply

    override fun onResume() {
        super.onResume()
        // Returning from other screens, such as the details screen, does not reload. The flag is
        // cleared first so the next resume does not reload again.
        if (isResume) {
            isResume = false
            CURRENT_PAGE = 1
            // initData only calls loadData, so this reloads page 1.
            initData()
        }
    }

}
