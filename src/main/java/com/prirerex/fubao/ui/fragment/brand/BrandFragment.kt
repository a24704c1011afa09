package com.prirerex.fubao.ui.fragment.brand

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.event.MsgNumEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.brand.BrandInActivity
import com.prirerex.fubao.ui.activity.brand.BrandTypeActivity
import com.prirerex.fubao.ui.activity.home.MessageActivity
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.fragment_brand.*

class BrandFragment : BaseFragment(), View.OnClickListener {


    // Parallel to fragments: titles[i] is the tab label for fragments[i], so both lists must
    // always be appended together.
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    companion object {
        fun getInstance(title: String): BrandFragment {
            var fragment = BrandFragment()
            var bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_brand
    }

    override fun initView() {
        continentList()
        left_msg.setOnClickListener(this)
        search_title.setOnClickListener(this)
        right_msg.setOnClickListener(this)
    }


    private fun continentList() {
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence()
            .continentList(
                map,
                object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }

                    override fun onServiceError(response: BaseResponse<CommonEntity>) {}

                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        val dataSource = response.data.data

                        // The first tab is the home page
                        if (dataSource!!.size > 0) {
                            // Id 0 is what BrandTypeFragment treats as the home tab: it shows the
                            // banner and sends no pid filter.
                            val beanH = CommonEntity.DataBean()
                            beanH.name = getString(R.string.str_home)
                            beanH.id = 0
                            dataSource.add(0, beanH)
                        }
                        // The list is still empty only if the server sent no continents; then no
                        // pager or tabs are set up at all.
                        if (!dataSource.isNullOrEmpty()) {
                            for (i in 0 until dataSource.size) {
                                // Each tab's fragment gets the entry id as its type, so server ids
                                // must not be 0 or they would act as a second home tab.
                                fragments.add(BrandTypeFragment.getInstance(dataSource[i].id))
                                // Every entry must carry a name, or this throws and stops building
                                // the tabs.
                                titles.add(dataSource[i].name!!)
                            }

                            viewpager.adapter =
                                HomePageAdapter(childFragmentManager).apply { setData(fragments, titles) }
                            // Keeps every tab's fragment alive once created. For example, with 5
                            // tabs the limit of 5 covers the 4 others, so switching never
                            // recreates them or reloads their data.
                            viewpager.offscreenPageLimit = titles.size
                            // Must run after the adapter is set, since the tab strip reads its
                            // pages and titles from it.
                            sliding_tabs.setViewPager(viewpager)
                        }
                    }
                })

    }

    // Called through RxBus with the unread count; any count of 0 or below hides the badge.
    @Subscribe
    fun getMsgNumEventResult(msgNumEvent: MsgNumEvent) {
        if (msgNumEvent.unread > 0) {
            un_read_num.visibility = View.VISIBLE
            un_read_num.text = msgNumEvent.unread.toString()
        } else {
            un_read_num.visibility = View.GONE
        }
    }

    /**
     * 初始化
     */
    private fun loadData() {

        brandIndex()
    }

    private fun brandIndex() {
        // Every callback below dismisses this loading view, so none may return early.
        showLoading()
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence()
            .brandIndex(
                map,
                object : RetrofitObserver<BaseResponse<BrandIndexEntity>>(this) {

                    override fun onNetError(e: Throwable) {
                        dismissLoading(null)
                        ExceptionHandle.handleException(e)

                    }

                    override fun onServiceError(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading(null)
                    }

                    override fun onSuccess(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading(null)
                    }
                })

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.left_msg -> {
                startActivity(Intent(context, MessageActivity::class.java))
            }

            R.id.right_msg -> {
                startActivity(Intent(context, BrandInActivity::class.java))
            }

            R.id.search_title -> {
                val bundle = Bundle()
                // Type 0 with isSearch opens the type screen in search mode, not on a category.
                bundle.putInt("type", 0)
                bundle.putBoolean("isSearch", true)
                startActivity(
                    Intent(context, BrandTypeActivity::class.java).putExtras(
                        bundle
                    )
                )
            }
        }

    }

}
