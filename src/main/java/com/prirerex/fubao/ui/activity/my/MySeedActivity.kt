/*
 * Shows a paged list of seed records that can be filtered by one of seven types picked in a
 * drop-down panel. initData sends the current page and optional status to
 * ApiServerResponse.seedList, and its observer fills mSeedList, which the adapter reads directly,
 * then switches the status view between content, empty and error. Pull-to-refresh resets mPage to
 * 1 and load-more increments it before calling initData. Tapping a type button only changes the
 * pending choice through changeSelected, which keeps mSelectedPosition and mSelectedType in step.
 * The list is reloaded from page 1 only when confirm or reset is tapped.
 */
package com.prirerex.fubao.ui.activity.my

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.SeedListBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.MySeedAdapter
import com.prirerex.fubao.widget.BillTypeText
import com.prirerex.fubao.showToast
import kotlinx.android.synthetic.main.activity_my_seed.*

class MySeedActivity : BaseActivity(), View.OnClickListener {


    // Arrow icons placed at the end of type_tv when the filter panel opens or closes; their bounds
    // are set in initView because setCompoundDrawables draws nothing without bounds.
    private var mBtnEndShow: Drawable?= null
    private var mBtnEndHide: Drawable?= null

    // Page 1 replaces the list contents, while any higher page appends to it.
    private var mSeedAdapter: MySeedAdapter? = null
    private var mPage = 1
    // The adapter holds this same list, so it is changed in place and followed by
    // notifyDataSetChanged.
    private val mSeedList = ArrayList<SeedListBean.Data>()

    //账变类型
    private var mSelectedType = ArrayList<BillTypeText>()
    // -1 means no filter; otherwise the index 0..6 of the checked type button, sent as status
    // index + 1, so bill_type_txt3 gives position 2 and status 3.
    private var mSelectedPosition = -1

    override fun initData() {

        showLoading()

        val map = HashMap<String, Any>()
        map["page"] = mPage
        // With no selection the status key is left out, so the request has only the page.
        if (mSelectedPosition != -1) {
            map["status"] = mSelectedPosition + 1
        }

        ApiServerResponse.getInstence().seedList(map, object : RetrofitObserver<BaseResponse<SeedListBean>>(this){

            override fun onSuccess(response: BaseResponse<SeedListBean>) {
                dismissLoading()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()

                // Clearing only on page 1 lets refresh, reset and confirm replace the list, while
                // load-more appends.
                if (mPage == 1){
                    mSeedList.clear()
                }

                mSeedList.addAll(response.data.data)
                mSeedAdapter?.notifyDataSetChanged()
                multipleStatusView?.showContent()

                // Shows the empty view only when the first page is empty; an empty later page
                // keeps the content already shown.
                if (mPage == 1 && mSeedList.size == 0) { //空状态
                    multipleStatusView?.showEmpty()
                }

            }

            // Both failure paths stop the refresh and load-more spinners so the layout can accept
            // the next gesture.
            override fun onServiceError(response: BaseResponse<SeedListBean>) {
                showToast(this@MySeedActivity, response.msg)
                dismissLoading()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

        })

    }

    override fun start() {

    }

    override fun initView() {

        mTopBar.setTitle("种子明细")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        initList()

        mBtnEndShow = ContextCompat.getDrawable(this, R.mipmap.ic_arrow_down_1)
        // The bounds are the drawable's intrinsic size; the !! throws if the resource could not be
        // loaded.
        mBtnEndShow?.setBounds(0, 0, mBtnEndShow?.intrinsicWidth!!, mBtnEndShow?.intrinsicHeight!!)

        mBtnEndHide = ContextCompat.getDrawable(this, R.mipmap.ic_arrow_down_1)
        mBtnEndHide?.setBounds(0, 0, mBtnEndHide?.intrinsicWidth!!, mBtnEndHide?.intrinsicHeight!!)

        findViewById<TextView>(R.id.type_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.reset_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt1).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt2).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt3).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt4).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt5).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt6).setOnClickListener(this)
        findViewById<BillTypeText>(R.id.bill_type_txt7).setOnClickListener(this)

    }

    private fun initList() {

        val linearLayoutManager = LinearLayoutManager(this)

        mSeedAdapter = MySeedAdapter(mSeedList)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mSeedAdapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager

        // Both listeners change mPage before initData reads it, so the request carries the new
        // page number.
        refreshLayout.setOnRefreshListener { mPage = 1; initData() }
        refreshLayout.setOnLoadMoreListener { mPage++;initData() }

    }


    // mSelectedType holds at most one button: the previous one is unchecked and removed before a
    // new one is added. Clicking the already-selected position returns early, so the user cannot
    // deselect a type by tapping it again. Passing -1 with a null view clears the selection.
    private fun changeSelected(position: Int, v: BillTypeText?) {

        // Runs before the early return, so any type click or reset switches an empty or error
        // screen back to content.
        multipleStatusView.showContent()

        if (mSelectedPosition == position) {
            return
        }

        if (mSelectedType.size > 0) {
            mSelectedType[0].setChecked(false)
            mSelectedType.removeAt(0)
        }

        if (position == -1) {
            v?.setChecked(false)
        } else if (v != null) {
            v.setChecked(true)
            mSelectedType.add(v)
        }

        mSelectedPosition = position

    }

    override fun layoutId() = R.layout.activity_my_seed


    private fun getData() {

    }

    override fun onClick(v: View?) {

        if (v == null) return

        when (v.id) {

            R.id.type_tv ->{
                // Toggles the filter panel and swaps the end arrow to match its new state.
                if (findViewById<LinearLayout>(R.id.pop_panel).visibility == View.GONE) {
                    findViewById<LinearLayout>(R.id.pop_panel).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.type_tv).setCompoundDrawables(null, null, mBtnEndShow, null)
                } else {
                    findViewById<LinearLayout>(R.id.pop_panel).visibility = View.GONE
                    findViewById<TextView>(R.id.type_tv).setCompoundDrawables(null, null, mBtnEndHide, null)
                }
            }

            // Each button passes its own index, which becomes status index + 1 in initData.
            R.id.bill_type_txt1 -> changeSelected(0, findViewById(R.id.bill_type_txt1))
            R.id.bill_type_txt2 -> changeSelected(1, findViewById(R.id.bill_type_txt2))
            R.id.bill_type_txt3 -> changeSelected(2, findViewById(R.id.bill_type_txt3))
            R.id.bill_type_txt4 -> changeSelected(3, findViewById(R.id.bill_type_txt4))
            R.id.bill_type_txt5 -> changeSelected(4, findViewById(R.id.bill_type_txt5))
            R.id.bill_type_txt6 -> changeSelected(5, findViewById(R.id.bill_type_txt6))
            R.id.bill_type_txt7 -> changeSelected(6, findViewById(R.id.bill_type_txt7))

            // Clears the filter, closes the panel, restores the "all" label and reloads from page
            // 1 with no status.
            R.id.reset_tv -> {

                changeSelected(-1, null)
                findViewById<LinearLayout>(R.id.pop_panel).visibility = View.GONE
                findViewById<TextView>(R.id.type_tv).setCompoundDrawables(null, null, mBtnEndHide, null)
                findViewById<TextView>(R.id.type_tv).text = getString(R.string.all_txt)
                mPage = 1
                initData()

            }

            R.id.confirm ->{

                findViewById<LinearLayout>(R.id.pop_panel).visibility = View.GONE
                findViewById<TextView>(R.id.type_tv).setCompoundDrawables(null, null, mBtnEndHide, null)
                // The label takes the checked button's text, or falls back to the "all" string
                // when nothing is selected.
                if (mSelectedType.size > 0) {
                    findViewById<TextView>(R.id.type_tv).text = mSelectedType[0].text
                } else {
                    findViewById<TextView>(R.id.type_tv).text = getString(R.string.all_txt)
                }

                mPage = 1
                initData()

            }

        }

    }
}
