/*
 * Shows the brand home screen as tabs: continentList fetches the continents and builds one
 * BrandTypeFragment per continent id. A leading home tab with id 0 is added before them. initData
 * calls brandIndex, which only shows and then dismisses the loading indicator around a request
 * whose data it does not read. The top-bar buttons open BrandInActivity, open BrandTypeActivity in
 * search mode, or close the screen.
 */
package com.prirerex.fubao.ui.activity.brand

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.BrandIndexEntity
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.HomePageAdapter
import com.prirerex.fubao.ui.fragment.brand.BrandTypeFragment
import kotlinx.android.synthetic.main.fragment_brand.*

class BrandMainActivity : BaseActivity(), View.OnClickListener {

    // titles and fragments are parallel lists: index i in each is the same tab, and both are
    // filled only in continentList's success callback.
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun start() {
    }

    override fun initView() {
        base_layout.visibility = View.GONE
        continentList()
        left_msg.setOnClickListener(this)
        search_title.setOnClickListener(this)
        right_msg.setOnClickListener(this)
    }

    private fun continentList() {
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().continentList(
                map,
                object : RetrofitObserver<BaseResponse<CommonEntity>>(this@BrandMainActivity) {
                    // Requires response.data.data to be non-null. For example, a server list of
                    // [Asia id 3, Europe id 5] becomes [home id 0, Asia id 3, Europe id 5], which
                    // gives three tabs.
                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        val result = response.data.data
                        val size = result!!.size
                        if (size > 0) {
                            val home = CommonEntity.DataBean()
                            home.name = getString(R.string.str_home)
                            home.id = 0
                            result.add(0, home)
                        }
                        // After the home tab is inserted, this is true exactly when the server
                        // list was non-empty; an empty list leaves the pager with no adapter.
                        if (!result.isEmpty()) {
                            for (i in result.indices) {
                                fragments.add(BrandTypeFragment.getInstance(result[i].id))
                                // Each continent name must be non-null.
                                titles.add(result[i].name!!)
                            }
                            viewpager.adapter = HomePageAdapter(supportFragmentManager).apply { setData(fragments, titles) }
                            // Setting the limit to the tab count keeps every tab's fragment alive,
                            // so swiping does not recreate them.
                            viewpager.offscreenPageLimit = titles.size
                            sliding_tabs.setViewPager(viewpager)
                        }
                    }

                    // Service errors are ignored here, so the tabs stay empty.
                    override fun onServiceError(response: BaseResponse<CommonEntity>) {
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                }
        )
    }

    override fun initData() {
        brandIndex()
    }

    override fun layoutId() = R.layout.fragment_brand

    // dismissLoading runs on all three outcomes, so the indicator started by showLoading is always
    // closed.
    private fun brandIndex() {
        showLoading()
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().brandIndex(map,
                object : RetrofitObserver<BaseResponse<BrandIndexEntity>>(this@BrandMainActivity) {
                    override fun onSuccess(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading()
                    }

                    override fun onServiceError(response: BaseResponse<BrandIndexEntity>) {
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                }
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_msg -> startActivity(Intent(baseContext, BrandInActivity::class.java))
            R.id.search_title -> {
                val bundle = Bundle()
                // Opens BrandTypeActivity with type 0 and isSearch true.
                bundle.putInt("type", 0)
                bundle.putBoolean("isSearch", true)
                startActivity(Intent(baseContext, BrandTypeActivity::class.java).putExtras(bundle))
            }
            R.id.left_msg -> finish()
        }
    }

}
