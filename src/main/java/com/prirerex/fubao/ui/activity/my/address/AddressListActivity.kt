/*
 * Shows the user's addresses page by page and either opens one for editing or, in choose mode,
 * hands the picked address back to the calling screen. initView reads the chooseAddress extra and
 * wires the refresh layout, list and buttons, while start and onResume reset CURRENT_PAGE to 1 and
 * call loadData, which requests getUserAddressList for that page. The adapter and loadData share
 * baseList. A failed request steps CURRENT_PAGE back so the next load-more asks for the same page
 * again, and the status view switches between content, empty and error.
 */
package com.prirerex.fubao.ui.activity.my.address

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AddressEntity
import com.prirerex.fubao.bean.AddressEntityItem
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.AddressAdapter
import kotlinx.android.synthetic.main.activity_address_list.*

/**
 * 地址管理
 */
class AddressListActivity : BaseActivity() {

    // Owned by this activity and wrapped by the adapter; loadData changes this same list and then
    // passes it back through setNewData.
    private var baseList = ArrayList<AddressEntityItem>()

    // Stays 0, which is browse mode, unless the caller sets the "chooseAddress" extra.
    private var chooseAddress = 0

    // Built on first use in initView, around baseList.
    private val mAdapter: AddressAdapter by lazy { AddressAdapter(baseList) }

    override fun initData() {

    }

    override fun initView() {
        //非0时点击地址会把所选地址作为结果返回
        if (intent.extras != null) {
            // getInt falls back to 0 when the key is missing, so a bundle without this key still
            // gives browse mode.
            chooseAddress = intent.extras!!.getInt("chooseAddress", 0)
        }
        mTopBar.setTitle(getString(R.string.address))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView
        // Pull-to-refresh goes back to page 1, so loadData clears the list before adding the fresh
        // rows.
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request; if the request fails, the error
            // callbacks step it back, e.g. from 3 to 2.
            CURRENT_PAGE++
            loadData()
        }

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.adapter = mAdapter
        // In choose mode the row is returned as result extras; in browse mode it opens
        // AddressDetailsActivity with its id as "address_id".
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as AddressEntityItem
            val intent = Intent()
            val bundle = Bundle()
            if (chooseAddress != 0) {
                intent.putExtra("aid", data.id)
                intent.putExtra("name", data.name)
                intent.putExtra("phone", data.phone)
                // Province, city and area are joined with no separator.
                intent.putExtra("address", data.province + data.city + data.area)
                // The result is set before finish so the caller receives RESULT_CODE_1 together
                // with these extras.
                setResult(Constants.RESULT_CODE_1, intent)
                finish()
            } else {
                bundle.putInt("address_id", data.id)
                startActivity(Intent(this, AddressDetailsActivity::class.java).putExtras(bundle))
            }
        }

        // Only the address_edit child is handled, and it opens the same detail screen as a row
        // click in browse mode; clicks on other children do nothing.
        mAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AddressEntityItem
            val bundle = Bundle()
            bundle.putInt("address_id", data.id)
            when (view.id) {
                R.id.address_edit -> {
                    startActivity(Intent(this, AddressDetailsActivity::class.java).putExtras(bundle))
                }
            }
        }
        add_address.setOnClickListener {
            // Started with no bundle, so unlike the row and edit clicks no address_id is passed.
            startActivity(Intent(this, AddressDetailsActivity::class.java))
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        loadData()
    }

    private fun loadData() {
        showLoading()
        val parmas = HashMap<String, Any>()
        parmas["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getUserAddressList(parmas, object : RetrofitObserver<BaseResponse<AddressEntity>>(this) {
            override fun onSuccess(response: BaseResponse<AddressEntity>) {
                dismissLoading(refreshLayout)
                // Content is shown if this page has rows, or if it is past page 1 even when empty,
                // so an empty later page keeps the rows already loaded; only an empty page 1 shows
                // the empty state.
                if (!response.getData().isNullOrEmpty() || CURRENT_PAGE > 1) {
                    multipleStatusView.showContent()
                    // Page 1 replaces the whole list; later pages are appended to it.
                    if (CURRENT_PAGE == 1) baseList.clear()
                    baseList.addAll(response.getData())
                    mAdapter.setNewData(baseList)

                } else {
                    multipleStatusView?.showEmpty()
                }
            }

            override fun onServiceError(response: BaseResponse<AddressEntity>) {
                dismissLoading(refreshLayout)
                // Rolling back means the next load-more asks for the failed page again; page 1 is
                // never decremented below 1.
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

    override fun layoutId(): Int = R.layout.activity_address_list

    override fun onResume() {
        super.onResume()
        // Each return to the foreground, e.g. after AddressDetailsActivity closes, reloads from
        // page 1.
        CURRENT_PAGE = 1
        loadData()
    }
}
