/*
 * Lets the user pick a country and returns it to the caller as an activity result. Countries
 * arrive from the server grouped under one list per letter a to z. setData flattens those lists,
 * filledData tags each entry with the uppercase first letter of its pinyin and builds the sidebar
 * index, and setAdapter sorts the entries and binds them to the list view. A tap returns the
 * entry's id and name with RESULT_CODE_1 and closes the screen. Touching a sidebar letter scrolls
 * the list to that letter's section.
 */
package com.prirerex.fubao.ui.activity.login

import android.content.Intent
import android.widget.AdapterView
import com.prirerex.fubao.Constants
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AllCountryEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.home.AllCountryAdapter
import com.prirerex.fubao.widget.a_z.PinyinPhone
import com.prirerex.fubao.widget.a_z.PinyinUtils
import com.prirerex.fubao.widget.a_z.SideBar
import kotlinx.android.synthetic.main.activity_all_country.*
import java.util.Collections

/**
 * 选择国家
 */
class AllCountryActivity : BaseActivity() {
    /**
     * Created in setAdapter; the sidebar listener dereferences it, and that listener is only
     * registered after it is assigned.
     */
    private var adapter: AllCountryAdapter? = null
    /**
     * Holds every country once flattened; setAdapter sorts it in place, and the click handler
     * indexes into it.
     */
    private var baseList = ArrayList<AllCountryEntity.ABean>()

    override fun layoutId() = R.layout.activity_all_country

    override fun initView() {
        mTopBar.setTitle(getString(R.string.xuanzeguojia))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
        getCountry()
    }

    override fun start() {}

    /**
     * 获取国家
     */
    private fun getCountry() {
        showLoading()
        // The request is sent with no parameters.
        val hashMap = HashMap<String, Any>()
        ApiServerResponse.getInstence().getCountry(hashMap, object : RetrofitObserver<BaseResponse<AllCountryEntity>>(this) {
            override fun onSuccess(response: BaseResponse<AllCountryEntity>) {
                // Each callback path dismisses the loading view, so it never stays up after a
                // reply or a network error.
                dismissLoading(null)
                setData(response.data)
            }

            override fun onServiceError(response: BaseResponse<AllCountryEntity>) {
                showToast(response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun setData(allInfo: AllCountryEntity) {
        // Clearing first means a repeated response replaces the list instead of appending
        // duplicates.
        baseList.clear()
        if (allInfo.a != null) baseList.addAll(allInfo.a!!)
        if (allInfo.b != null) baseList.addAll(allInfo.b!!)
        if (allInfo.c != null) baseList.addAll(allInfo.c!!)
        if (allInfo.d != null) baseList.addAll(allInfo.d!!)
        if (allInfo.e != null) baseList.addAll(allInfo.e!!)
        if (allInfo.f != null) baseList.addAll(allInfo.f!!)
        if (allInfo.g != null) baseList.addAll(allInfo.g!!)
        if (allInfo.h != null) baseList.addAll(allInfo.h!!)
        if (allInfo.i != null) baseList.addAll(allInfo.i!!)
        if (allInfo.j != null) baseList.addAll(allInfo.j!!)
        if (allInfo.k != null) baseList.addAll(allInfo.k!!)
        if (allInfo.l != null) baseList.addAll(allInfo.l!!)
        if (allInfo.m != null) baseList.addAll(allInfo.m!!)
        if (allInfo.n != null) baseList.addAll(allInfo.n!!)
        if (allInfo.o != null) baseList.addAll(allInfo.o!!)
        if (allInfo.p != null) baseList.addAll(allInfo.p!!)
        if (allInfo.q != null) baseList.addAll(allInfo.q!!)
        if (allInfo.r != null) baseList.addAll(allInfo.r!!)
        if (allInfo.s != null) baseList.addAll(allInfo.s!!)
        if (allInfo.t != null) baseList.addAll(allInfo.t!!)
        if (allInfo.u != null) baseList.addAll(allInfo.u!!)
        if (allInfo.v != null) baseList.addAll(allInfo.v!!)
        if (allInfo.w != null) baseList.addAll(allInfo.w!!)
        if (allInfo.x != null) baseList.addAll(allInfo.x!!)
        if (allInfo.y != null) baseList.addAll(allInfo.y!!)
        if (allInfo.z != null) baseList.addAll(allInfo.z!!)
        // filledData returns a new list holding the same entries in the same order, after setting
        // their sortLetters.
        baseList = filledData()
        setAdapter()
    }

    private fun setAdapter() {
//给list排序 
        Collections.sort(baseList, PinyinPhone())
        // The adapter gets the same list object that was just sorted, so the adapter positions
        // match the baseList indexes that the click handler reads.
        adapter = AllCountryAdapter(this, baseList)
        lv_contact.adapter = adapter//为listview绑定数据
        //为listview设置点击事件
        lv_contact.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val bean = baseList[position]
            val intent = Intent()
            // The caller reads the choice back through the co_id and co_name extras.
            intent.putExtra("co_id", bean.id)
            intent.putExtra("co_name", bean.name)
            setResult(Constants.RESULT_CODE_1, intent)
            finish()
        }
        sidrbar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // Only the first character of the touched letter string is used to find its
                // section.
                val position = adapter!!.getPositionForSection(s[0])
                // A result of -1 means no country starts with that letter, so the list does not
                // scroll.
                if (position != -1) {
                    lv_contact.setSelection(position)
                    sidrbar.setTextView(dialog)
                }
            }

        })
    }

    /**
     * 为listView填充数据
     */
    private fun filledData(): ArrayList<AllCountryEntity.ABean> {
        val mSortList = ArrayList<AllCountryEntity.ABean>()
        val indexList = ArrayList<String>()
        val size = baseList.size
        // For example, a name whose pinyin starts with "zhong" yields "Z", and "Z" enters
        // indexList the first time it is seen.
        for (i in 0..size - 1) {
            val baseInfo = baseList[i]
//汉字转换成拼音 
            var pinyin = PinyinUtils.getPingYin(baseInfo.name)
            var sortString = pinyin.substring(0, 1).toUpperCase()
            // 正则表达式，判断首字母是否是英文字母 
            if (sortString.matches(Regex("[A-Z]"))) {
                // Only entries whose first letter matches A to Z get sortLetters set.
                baseInfo.sortLetters = sortString.toUpperCase()
                if (!indexList.contains(sortString)) {
                    indexList.add(sortString)
                }
                mSortList.add(baseInfo)
            } else {

                // Entries whose pinyin does not start with a letter are still kept, but their
                // sortLetters stays unset and they add no index letter.
                mSortList.add(baseInfo)
            }
        }
        // indexList holds each letter at most once; sorting gives the sidebar alphabetical order.
        indexList.sort()
        // The sidebar shows only letters that actually occur among the countries.
        sidrbar.setIndexText(indexList)
        return mSortList

    }
}
