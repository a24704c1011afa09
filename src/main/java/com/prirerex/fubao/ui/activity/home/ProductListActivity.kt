/*
 * Shows a paged list of goods fetched from the server, filtered by category, brand, country, price
 * and flags taken from the launching intent. initView reads those extras and wires up search,
 * pull-to-refresh, load-more, the sort tabs and the right-hand filter drawer. Each reload ends in
 * getGoodsList, either through start() at page 1 or through initData() after CURRENT_PAGE is
 * incremented. The fields hold the shared query state: handlers change them, and getGoodsList
 * turns them into request params. Results pile up in baseList, which the lazily built adapter
 * shows, and choices made in the filter drawer arrive as a GoodsSortEvent through an RxBus
 * subscriber.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.GoodsEntity
import com.prirerex.fubao.event.GoodsSortEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.ProductListAdapter
import com.prirerex.fubao.ui.fragment.home.ProductListSlideFragment
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_product_list.*

class ProductListActivity : BaseActivity(), View.OnClickListener {

    private var keywords = ""
    private var basicId = ""
    private var title = ""
    private var category1: Int = 0
    private var category2: Int = 0
    private var category3: Int = 0
    private var brandId = 0
    // Flags read from the intent; each one is sent to the server only when it is positive.
    private var is_culture: Int = 0
    private var is_sample_base: Int = 0
    private var is_sample_base_vr: Int = 0
    // Sort mode sent as groupType: 0 for rb_1, 1 for rb_2, and 4 or 3 in turn for rb_3 taps.
    private var groupType: Int = 0
    // Toggle state of the rb_3 price tab: 0 means the next tap sets groupType 4, and 1 means it
    // sets 3.
    private var groupPrice: Int = 0
    private var cid2: Int = 0
    private var cid3: Int = 0
    private var menu: ProductListSlideFragment? = null
    private var fManager: FragmentManager? = null
    private var countryId: Int = 0
    // Price bounds from the filter drawer; they go out as strings on every request and are empty
    // when unset.
    private var priceMin = ""
    private var priceMax = ""
    // Items gathered across pages; the list is cleared only when a page-1 response arrives.
    private var baseList:ArrayList<GoodsEntity.DataBean> = ArrayList()
    // Built on first access over baseList, which later requests fill.
    private val mAdapter: ProductListAdapter by lazy { ProductListAdapter(baseList) }


    override fun initView() {

        // Without extras every filter keeps its default of 0 or empty, so requests carry no
        // category, brand or flag params.
        val bundle = intent.extras
        if (bundle != null) {
            category1 = bundle.getInt("category1", 0)
            category2 = bundle.getInt("category2", 0)
            category3 = bundle.getInt("category3", 0)
            keywords = bundle.getString("keywords", "")
            basicId = bundle.getString("basicId", "")
            brandId = bundle.getInt("brand_id")
            countryId = bundle.getInt("country_id", 0)
            is_culture = bundle.getInt("is_culture", 0)
            is_sample_base = bundle.getInt("is_sample_base", 0)
            is_sample_base_vr = bundle.getInt("is_sample_base_vr", 0)
            title = bundle.getString("title", "")
            cid2 = bundle.getInt("cid2", 0)
            cid3 = bundle.getInt("cid3", 0)
            // The search box starts with the incoming keywords, so the box matches the goods_name
            // being sent.
            search_title.setText(keywords)
        }

        // An empty title falls back to the generic list title from resources.
        if (("" == title)) {
            mTopBar.setTitle(getString(R.string.shangpinliebiao))
        } else {
            mTopBar.setTitle(title)
        }

        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Only the keyboard search action reloads, taking the box text as keywords and restarting
        // at page 1. Returning false leaves the event unconsumed, so the editor's default handling
        // still runs.
        search_title.setOnEditorActionListener { _: TextView, i: Int, _: KeyEvent? ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                keywords = search_title.text.toString()
                start()
            }
            false
        }

        refreshLayout.setOnRefreshListener {
            start()
        }
        refreshLayout.setOnLoadMoreListener {
           // The page is advanced before the fetch; if the fetch fails, the error callbacks step
           // it back.
           CURRENT_PAGE++
           initData()
        }



        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // Opens the details screen for the tapped item; is_basic=1 is added when the list was
        // opened with either sample-base flag.
        mAdapter.setOnItemClickListener { adapter, view, position ->
                val bean: GoodsEntity.DataBean = adapter.getItem(position) as  GoodsEntity.DataBean
                val bundle = Bundle()
                bundle.putInt("goods_id",bean.id)
                if (is_sample_base == 1 || is_sample_base_vr == 1) {
                    bundle.putInt("is_basic",1)
                }
                startActivity(Intent(this,ProductDetailsActivity::class.java)
                        .putExtras(bundle))
        }

        rb_1.setOnClickListener(this)

        rb_2.setOnClickListener(this)

        rb_3.setOnClickListener(this)

        rb_4.setOnClickListener(this)

        fManager = supportFragmentManager


        // The drawer fragment is looked up from the layout by id, and priceFainter relies on it
        // being present.
        menu = fManager!!.findFragmentById(R.id.fg_right_menu) as ProductListSlideFragment?

        priceFainter()

    }

    override fun start() {
        // Resetting to page 1 makes the response replace baseList instead of adding to it.
        CURRENT_PAGE = 1
        initData()
    }

    override fun initData() {
            getGoodsList()
    }


    // Receives filter choices from the drawer. Brand, country and price bounds are overwritten,
    // while category, flag and keyword filters are kept.
    @Subscribe
    fun getGoodsSortEventResult(event: GoodsSortEvent) {
        brandId = event.brandId
        countryId = event.countryId
        priceMin = event.priceMin
        priceMax = event.priceMax

        // Every filter event, including one that clears all filters, reloads from page 1.
        start()
    }

    // Builds the query from the current fields. page, groupType, goods_name and both price bounds
    // are always sent; the others are sent only when positive or non-empty, so brandId 0 leaves
    // out brand_id.
    private fun getGoodsList() {
        showLoading()
        val params = HashMap<String, Any>()
        params["page"] = CURRENT_PAGE
        params["groupType"] = groupType
        if (category1 > 0) {
            params["category1"] = category1
        }
        if (category2 > 0) {
            params["category2"] = category2
        }
        if (category3 > 0) {
            params["category3"] = category3
        }
        if (cid2 > 0) params["cid2"] = cid2
        if (cid3 > 0) params["cid3"] = cid3
        if (brandId > 0) params["brand_id"] = brandId
        if (countryId > 0) params["country_id"] = countryId
        if (is_culture > 0) params["is_culture"] = is_culture
        if (is_sample_base > 0) params["is_sample_base"] = is_sample_base
        if (is_sample_base_vr > 0) params["is_sample_base_vr"] = is_sample_base_vr
        if (basicId != "") params["basicId"] = basicId
        params["goods_name"] = keywords
        params["price_min"] = priceMin
        params["price_max"] = priceMax
        ApiServerResponse.getInstence().getGoodsList(params, object : RetrofitObserver<BaseResponse<GoodsEntity>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsEntity>) {
                dismissLoading(refreshLayout)
                mAdapter
                    // An empty page 1 shows the empty state and stops. An empty later page falls
                    // through, so paging state is still updated and nothing is appended.
                    if (response.data.data.isNullOrEmpty()) {
                        if (CURRENT_PAGE <= 1) {
                            multipleStatusView?.showEmpty()
                            return
                        }
                    }
                multipleStatusView?.showContent()
                // The server's last_page decides whether load-more stays on; for example, on page
                // 3 of 3 further loading is turned off.
                if (CURRENT_PAGE >= response.data.last_page) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                    refreshLayout.setNoMoreData(false)
                    }
                if(CURRENT_PAGE == 1) {
                baseList.clear()
                    }
                baseList.addAll(response.data.data.orEmpty())
                // The whole gathered list is handed back to the adapter each time.
                mAdapter.setNewData(baseList)
            }

            override fun onServiceError(response: BaseResponse<GoodsEntity>) {
                // Undoes a load-more increment so the next load-more asks for the same page again;
                // page 1 is never decremented.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                dismissLoading(refreshLayout)
                multipleStatusView?.showError()
            }

            override fun onNetError(e: Throwable) {
                // Same rollback as the service-error path, with the throwable also passed to
                // ExceptionHandle.
                if (CURRENT_PAGE > 1) CURRENT_PAGE--
                dismissLoading(refreshLayout)
                ExceptionHandle.handleException(e)
                multipleStatusView?.showError()
            }

        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_product_list
    }


    // rb_1 to rb_3 highlight the tapped tab, reset the others and reload from page 1; rb_4 only
    // opens the filter drawer.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.rb_1 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                // Both price arrows go back to grey because price sorting is no longer the active
                // mode.
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                groupType = 0
                start()

            }
            R.id.rb_2 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                groupType = 1
                start()

            }
            R.id.rb_3 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // Alternates the price direction: the first tap sets groupType 4 with the top
                // arrow blue, and the next sets 3 with the bottom arrow blue. rb_1 and rb_2 do not
                // reset groupPrice, so the toggle resumes from its last state.
                if (groupPrice == 0) {
                    groupPrice = 1
                    groupType = 4
                    price_top.setImageResource(R.mipmap.ic_goods_p_top_blue)
                    price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)

                } else {
                    groupPrice = 0
                    groupType = 3
                    price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                    price_bot.setImageResource(R.mipmap.ic_goods_p_bot_blue)

                }
                start()
            }
            R.id.rb_4 -> {
                drawer_layout.openDrawer(Gravity.RIGHT)
            }
        }

    }

    // The filter drawer cannot be swiped open; it is opened only from rb_4.
    private fun priceFainter() {
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        // Gives the fragment the drawer and this activity so it can work with both.
        menu!!.setDrawerLayout(drawer_layout, this)
    }


}
