/*
 * Shows a two-pane category browser: a vertical list of top-level categories on the left and a
 * three-column grid of one category's children on the right. Data flows from getCatList, which
 * fills the left list and selects its first entry, into secondTypeList, which fetches the children
 * for an id and swaps them into the grid. Tapping a left entry moves the chosen flag and repeats
 * that child fetch. Tapping a grid entry opens ProductListActivity with the entry's id as "cid2".
 * Loading runs on lazyLoad and again each time the fragment is shown after being hidden.
 */
package com.prirerex.fubao.ui.fragment.type

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.CatNextListEntity
import com.prirerex.fubao.bean.MySection
import com.prirerex.fubao.bean.TypeBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.home.ProductListActivity
import com.prirerex.fubao.ui.adapter.ProductRightAdapter
import com.prirerex.fubao.ui.adapter.ProductSortAdapter
import com.prirerex.fubao.ui.adapter.SecondTypeAdapter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.fragment_product_type.*

class TypeFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.fragment_product_type
    // Top-level categories; getCatList replaces this reference with each response's list, and the
    // left click listener reads it to reset the chosen flags.
    private var baseList: ArrayList<TypeBean.DataBean> = ArrayList()
    // Backing list for the grid; secondTypeList either clears it in place or replaces the
    // reference and hands the new list to mRightAdapter.
    private var mRightList: ArrayList<TypeBean.DataBean> = ArrayList()
    private val mRightAdapter: SecondTypeAdapter by lazy { SecondTypeAdapter(mRightList) }
    private val mAdapter: ProductSortAdapter by lazy { ProductSortAdapter(baseList) }
    private var mData: ArrayList<MySection> = arrayListOf()
    private val rightAdapter: ProductRightAdapter by lazy { ProductRightAdapter(R.layout.item_right, R.layout.item_top_header, mData) }

    override fun initView() {
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        rv_sort.setHasFixedSize(true)
        rv_sort.isNestedScrollingEnabled = false
        rv_sort.layoutManager = LinearLayoutManager(rv_sort.context)
        rv_sort.adapter = mAdapter
        // Every entry's flag is cleared before the tapped one is set, so only one entry is marked
        // chosen. The grid is emptied at once so the previous category's children are not shown
        // while the new request is pending.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.getItem(position)!!
            baseList.forEach { it.setChoose(false) }
            bean.setChoose(true)
            mAdapter.notifyDataSetChanged()
            mRightList.clear()
            mRightAdapter.notifyDataSetChanged()
            secondTypeList(bean.getId())
        }

        rv_right.isNestedScrollingEnabled = false
        rv_right.layoutManager = GridLayoutManager(rv_right.context, 3)
        rv_right.adapter = mRightAdapter
        // Only the id of the tapped child is passed on, under the key "cid2".
        mRightAdapter.setOnItemClickListener { _, _, position ->
            val bean = mRightAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putInt("cid2", bean!!.getId())
            startActivity(Intent(context, ProductListActivity::class.java).putExtras(bundle))
        }
        right_msg.setOnClickListener(this)
    }

    override fun lazyLoad() {
        loadData()
    }

    private fun loadData() {
        // Resets the page counter to 1 before refetching, so each reload starts from the first
        // page.
        setCURRENT_PAGE(1)
        getCatList()
    }

    private fun getCatList() {
        // Sent with no parameters, whereas secondTypeList sends the same request with an "id".
        var map = HashMap<String, Any>()
        ApiServerResponse.getInstence().getCatList(map, object : RetrofitObserver<BaseResponse<TypeBean>>(this) {
            override fun onSuccess(t: BaseResponse<TypeBean>) {
                baseList = t.getData()!!.getList()!!
                // With at least one entry, the first is marked chosen and its children are
                // requested straight away, so the grid fills without a tap.
                if(baseList.size>0) {
                    baseList[0].setChoose(true)
                    mAdapter.setNewData(baseList)
                    secondTypeList(baseList[0].getId())
                }
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

            override fun onServiceError(t: BaseResponse<TypeBean>) {
                showToast(t.msg)
            }

        })
    }

        private fun secondTypeList(i: Int) {
        // Each of the three callbacks below calls dismissLoading, so the indicator is hidden on
        // success, service error and network error alike.
        showLoading()
        val map = HashMap<String, Any>()
        map.put("id", i)
        ApiServerResponse.getInstence().getCatList(map, object : RetrofitObserver<BaseResponse<TypeBean>>(this) {
            override fun onSuccess(t: BaseResponse<TypeBean>) {
                dismissLoading(null)
                val data = t.getData()!!.getList()
                // A null or empty child list clears the grid and returns early, so it stays empty
                // rather than showing the previous category's items.
                if(data==null||data.isEmpty()) {
                    mRightList.clear()
                    mRightAdapter.notifyDataSetChanged()
                    return
                }
                // From here on mRightAdapter works on this new list, and the next left-list tap
                // clears this same instance.
                mRightList = data
                mRightAdapter.setNewData(mRightList)
            }

            // Only hides the indicator, so after a left-list tap the grid stays empty, because the
            // click listener already cleared it.
            override fun onServiceError(t: BaseResponse<TypeBean>) {
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Builds the sectioned list: each second-level category with its items, then the recommended brands
    private fun countryList(i: Int) {
        showLoading()
        val map = HashMap<String, Any>()
        map.put("pid", i)
        ApiServerResponse.getInstence().getCatNextList(map, object : RetrofitObserver<BaseResponse<CatNextListEntity>>(this) {
            override fun onSuccess(t: BaseResponse<CatNextListEntity>) {
                dismissLoading(null)
                // Cleared first so a repeated call rebuilds the sections instead of appending to
                // them. For example, two groups holding 3 and 2 items plus 4 brands give 2 + 3 + 2
                // + 1 + 4 = 12 entries.
                mData.clear()
                if (t.getData()!!.getCid2List()!!.isNotEmpty()) {
                    for (s in t.getData()!!.getCid2List()!!) {
                        val name = s.getName()
                        val section = MySection(true, name!!)
                        section.cid = s.getCid2()
                        mData.add(section)
                        for (p in s.getCid3List()!!) {
                            mData.add(MySection(p))
                        }
                    }
                }

                // The brand header and brand rows are added only when the second-level list is
                // non-empty. Each brand becomes a Cid3ListBean with its logo as the thumbnail and
                // the brand flag set, so the adapter can render it like an ordinary item.
                if (t.getData()!!.getCid2List()!!.isNotEmpty()) {
                    val brandList = t.getData()!!.getBrandList()
                    val pinpai = getString(R.string.pinpaituijian)
                    val section = MySection(true, pinpai!!)
                    section.isBrand = true
                    mData.add(section)

                    for (s in brandList!!) {
                        val p =  CatNextListEntity.Cid2ListBean.Cid3ListBean()
                        p.setId(s.getId())
                        p.setName(s.getName())
                        p.setThumbnail(s.getLogo())
                        p.setBrand(true)
                        mData.add(MySection(p))
                    }
                }
                // Passes the same mData instance that was just rebuilt.
                rightAdapter.setNewData(mData)
            }

            override fun onServiceError(t: BaseResponse<CatNextListEntity>) {
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    companion object {

        /**
         * Returns a new fragment whose arguments bundle is empty.
         */
        fun getInstance(title: String): TypeFragment {
            val fragment = TypeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onClick(v: View) {
        if (v.id == R.id.right_msg) {
            startActivity(Intent(context, ProductListActivity::class.java))
        }
    }

    // On every hidden-to-shown change the whole tree is fetched again, which moves the selection
    // back to the first category.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

}
