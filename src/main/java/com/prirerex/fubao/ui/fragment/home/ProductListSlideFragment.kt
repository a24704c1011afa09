/*
 * Builds a filter drawer that loads the country and brand lists from the server, shows each as a
 * single-choice tag flow, and, on confirm, posts the chosen country, brand and price range as a
 * GoodsSortEvent on the RxBus. lazyLoad starts both requests, and each success replaces its list
 * and rebuilds that flow's adapter. Tag clicks update countryId or brandId, and reset clears the
 * selections, ids and price fields. setDrawerLayout must run before onDestroy or a confirm click,
 * because both dereference drawerLayout with !!.
 */
package com.prirerex.fubao.ui.fragment.home

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CommonEntity
import com.prirerex.fubao.event.GoodsSortEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.hwangjr.rxbus.RxBus
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.popup_goods_details.*
import kotlinx.android.synthetic.main.popup_goods_details.view.*

class ProductListSlideFragment : BaseFragment(), View.OnClickListener {

    // Set only by setDrawerLayout and used with !! in onDestroy and on confirm, so it must be set
    // before either runs.
    private var drawerLayout:DrawerLayout ?= null

    private var toggle: ActionBarDrawerToggle? = null
    // Zero stands for "no brand chosen", both after a tag is deselected and after reset; countryId
    // follows the same rule.
    private var brandId = 0
    private var countryId = 0
    // Read from the price fields only when confirm is pressed and sent as raw text, without any
    // numeric check.
    private var priceMin = ""
    private var priceMax = ""
    // Replaced outright by the server's list on success; the tag adapter and the click listener
    // read whatever list this field holds.
    private var countryList = ArrayList<CommonEntity.DataBean>()
    private var countryInfo = CommonEntity.DataBean()
    private var brandList = ArrayList<CommonEntity.DataBean>()
    private var brandInfo = CommonEntity.DataBean()

    override fun getLayoutId(): Int {
        return R.layout.popup_goods_details
    }

    override fun initView() {
        filter_reset.setOnClickListener(this)
        filter_sure.setOnClickListener(this)
    }

    // The two requests are independent and may finish in either order, since each success handler
    // rebuilds only its own flow.
    override fun lazyLoad() {
        countryList()
        getBrandList()
    }

    /**
     * countryList
     */
    private fun countryList(){
        val params = HashMap<String, Any>()
        params["is_list"] = 1
        // Only one page of size PAGE_CAPACITY is requested, so entries beyond that limit never
        // appear as tags.
        params["page"] = CURRENT_PAGE
        params["limit"] = PAGE_CAPACITY

        ApiServerResponse.getInstence()
                .countryList(params, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        countryList.clear()
                        // The !! throws if the response carries no data list.
                        countryList = response.data.data!!
                        setCountryTag()
                    }

                    // Service errors are ignored, so the previous tags, if any, stay on screen.
                    override fun onServiceError(response: BaseResponse<CommonEntity>) {

                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }


    /**
     * getBrandList
     */
    private fun getBrandList(){
        val params = HashMap<String, Any>()
        params["type"] = 0
        params["page"] = CURRENT_PAGE
        params["limit"] = PAGE_CAPACITY

        ApiServerResponse.getInstence()
                .brandList(params, object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                    override fun onSuccess(response: BaseResponse<CommonEntity>) {
                        brandList.clear()
                        brandList = response.data.data!!
                        setBrandTag()
                    }

                    override fun onServiceError(response:BaseResponse<CommonEntity>) {

                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /*
     * 国家列表
     */
    private fun setCountryTag() {
        // The fragment's view must still exist when the response arrives, or the !! throws.
        val layout = view!!.flow_country!!
        layout.adapter = object : TagAdapter<CommonEntity.DataBean>(countryList!!) {

            override fun getView(parent: FlowLayout, position: Int, dataBean: CommonEntity.DataBean?): View {
                val tv =  LayoutInflater.from(layout.context)

                val view= tv.inflate(R.layout.item_tag_border_2,parent,false) as TextView

                view.text = dataBean!!.name
                return view
            }
        }

        // selectedList already reflects the click, so tapping country 2 sets countryId to
        // countryList[2].id, and tapping it again deselects it and sets countryId back to 0;
        // returning true consumes the click.
        layout.setOnTagClickListener { view, position, parent ->
            countryId = if (layout.selectedList.size>0){
                countryList!![position].id
            }else{
                0
            }
            dismiss()
            true
        }

        // With a maximum of one, choosing a new tag replaces the old choice, so position always
        // names the single selection.
        layout.setMaxSelectCount(1)
    }


    /*
     * 品牌
     */
    private fun setBrandTag() {
        val layout = view!!.flow_brand!!
        layout.adapter = object : TagAdapter<CommonEntity.DataBean>(brandList!!) {

            override fun getView(parent: FlowLayout, position: Int, dataBean: CommonEntity.DataBean?): View {
                val tv =  LayoutInflater.from(layout.context)

                val view= tv.inflate(R.layout.item_tag_border_2,parent,false) as TextView

                view.text = dataBean!!.name
                return view
            }
        }

        // Keeps at most one brand selected, matching the single brandId.
        layout.setMaxSelectCount(1)
        layout.setOnTagClickListener { view, position, parent ->
            brandId = if (layout.selectedList.size>0){
                brandList!![position].id
            }else{
                0
            }
            dismiss()

            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the toggle that setDrawerLayout attached to the drawer.
        drawerLayout!!.removeDrawerListener(toggle!!)
    }

    fun setDrawerLayout(drawer_layout: DrawerLayout, context: Context) {
        this.drawerLayout = drawer_layout
        // The context is cast to Activity, so passing any other Context throws; both overrides
        // only call super.
        toggle = object : ActionBarDrawerToggle(context as Activity, drawer_layout, R.string.app_name, R.string.app_name) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }
        }
        // setDrawerListener replaces any listener already set on the drawer rather than adding
        // another.
        drawer_layout.setDrawerListener(toggle!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.filter_reset -> {
                val layout_country = view!!.flow_country
                // Clearing the selected set alone leaves the tags drawn as checked;
                // notifyDataChanged redraws them unchecked.
                layout_country.getSelectedList().clear()
                layout_country.adapter.notifyDataChanged()

                val layout_brand = view!!.flow_brand
                layout_brand.getSelectedList().clear()
                layout_brand.adapter.notifyDataChanged()

                countryId = 0
                brandId = 0
                view!!.price_min.setText("")
                view!!.price_max.setText("")
            }

            R.id.filter_sure -> {
                priceMin = price_min.text.toString()
                priceMax = price_max.text.toString()

                // Posts only when both bounds are blank or both are filled: "10" and "50" are
                // posted, while "10" with an empty max shows a toast and keeps the drawer open.
                if (StringUtils.isTrimEmpty(priceMin) && StringUtils.isTrimEmpty(priceMax) || !StringUtils.isTrimEmpty(priceMin) && !StringUtils.isTrimEmpty(priceMax)){
                    RxBus.get().post(GoodsSortEvent(countryId, brandId, priceMin, priceMax))
                    // The drawer closes only after a valid event has been posted.
                    drawerLayout!!.closeDrawers()
                }else {
                    showToast(getString(R.string.wanshanjiagequjian))
                }
            }
        }
    }

}
