/*
 * Shows one donated item fetched by its goods_id and, when opened for editing and the item's state
 * is not "2", lets the user change the fields and resubmit them. initView reads the intent extras
 * and builds the shared single-wheel picker config. initData then loads the item, which decides
 * between editable and read-only mode and seeds the selection state. In edit mode, onClick routes
 * each tapped field to a loader: category, condition and weight all feed the one mMajorPicker, and
 * its listener uses mPickPosition to decide which field a selection belongs to. Image URLs live in
 * allImg, which is filled from the loaded item and from uploads after the gallery returns, redrawn
 * as thumbnails, and sent comma-joined on submit.
 */
package com.prirerex.fubao.ui.activity.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.MyDonationGoodsInfo
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.bean.WeightBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.adapter.mine.OnlyPictureAdapter
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.prirerex.fubao.widget.PickerAddressView
import com.prirerex.fubao.showToast
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import com.zhihu.matisse.Matisse
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_my_donation_details.*

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File

/**
 * 我的捐赠 详情/编辑
 */
class MyDonationDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built once in initPicker and reused by every list loader. Each loader replaces its data list
     * before showing the picker, so the wheel shows whatever list was set last.
     */
    private var config: CustomConfig?=null
    /**
     * Stays false when the "isEdit" extra is absent, so the screen falls back to details mode.
     * Even when true, loadData still checks the item state before enabling edits.
     */
    private var mIsEdit: Boolean = false
    /**
     * Empty when there are no extras. It is sent as goods_id by both the load request and the edit
     * request.
     */
    private var mGoodId: String = ""
    private var mProvinceId: Int = 0     //省份id
    private var mCityId: Int = 0         //城市id
    private var mAreaId: Int = 0         //地区id
    /**
     * These defaults are overwritten by loadData and by the region popup. The submitted province,
     * city and area are these names, not the ids above.
     */
    private var mProvinceSelected: String = "山东省"
    private var mCitySelected: String = "济南市"
    private var mAreaSelected: String = "高新区"
    /**
     * Set before opening mMajorPicker so the shared selection listener knows which field to
     * update. The region flow uses its own popup and leaves this unchanged.
     */
    private var mPickPosition: Int = 0   //1分类 2新旧程度 3重量
    private var mTypeSelectedId: String = ""
    /**
     * The code sent as is_new. Its values match the ids offered by initPickerData ("10", "9",
     * "8").
     */
    private var mDegreeNewSelectedCode: String = "9"   //新旧程度
    private var mDegreeNewSelected: String = "九成新"
    /**
     * Holds the weight option's id, not its display text. The id is sent as goodsDonateFee_id, and
     * an empty value blocks submission in isChecked.
     */
    private var mWeight: String = ""   //重量
    /**
     * One picker instance is shared by the category, condition and weight lists.
     */
    private val mMajorPicker: CustomCityPicker = CustomCityPicker(this)

    //图片
    private var allImg: ArrayList<String> = arrayListOf()
    private var baseList: ArrayList<String> = arrayListOf()
    private val mAdapter: OnlyPictureAdapter by lazy {
        OnlyPictureAdapter(baseList)
    }
    /**
     * Runs before initData. initPicker must configure the picker here, before any loader can call
     * setCustomConfig or showCityPicker.
     */
    override fun initView() {
        val bundle=intent.extras
        if (bundle!=null){
            mIsEdit= bundle.getBoolean("isEdit")  //编辑/详情
            mGoodId=bundle.getString("goods_id","")  //物品ID
        }
        mTopBar!!.setTitle(getString(R.string.xianzhijuanzeng))
        mTopBar!!
            .addLeftBackImageButton()
            .setOnClickListener { finish() }
        initPicker()
    }

    /**
     * Called only in editable mode. Without it, none of the picker fields react to taps and the
     * confirm button stays in its layout state.
     */
    private fun setListener(){
        tv_type.setOnClickListener(this)
        tv_new_degree.setOnClickListener(this)
        tv_region.setOnClickListener(this)
        tv_express.setOnClickListener(this)
        rl_weight.setOnClickListener(this)
        confirm.setOnClickListener(this)
        confirm.visibility= View.VISIBLE
    }
    /**
     * Read-only presentation: removes the trailing drawables, disables the text inputs and hides
     * confirm. No click listeners are attached in this mode, so the pickers cannot open.
     */
    private fun setDrawableNull(){
        tv_type.setCompoundDrawables(null,null,null,null)
        tv_new_degree.setCompoundDrawables(null,null,null,null)
        tv_region.setCompoundDrawables(null,null,null,null)
        tv_express.setCompoundDrawables(null,null,null,null)
        tv_weight.setCompoundDrawables(null,null,null,null)

        tv_title.isEnabled=false
        tv_price.isEnabled=false
        tv_real_name.isEnabled=false
        tv_address.isEnabled=false
        tv_phone.isEnabled=false
        et_content.isEnabled=false
        confirm.visibility= View.GONE
    }

    override fun initData() {
        loadData()
    }
    /**
     * Fetches the item, chooses the screen mode, then copies the server ids into the selection
     * fields. Because of that copy, a submission that never touches a picker resends the loaded
     * category, condition, region and weight.
     */
    private fun loadData(){
        showLoading()
        val params=HashMap<String,Any>()
        params["goods_id"]=mGoodId
        ApiServerResponse.getInstence().myUserDonateInfo(params, object : RetrofitObserver<BaseResponse<MyDonationGoodsInfo>>(this){
            override fun onSuccess(response: BaseResponse<MyDonationGoodsInfo>) {
                dismissLoading(null)
                val info=response.data
                if (mIsEdit && !info.state.equals("2")){   //没有交付才有编辑
                    setListener()
                }else {
                    setDrawableNull()
                }
                // Seeding from the response keeps the submitted ids consistent with what is
                // displayed, even if the user changes only text fields.
                mTypeSelectedId=response.data.cid1.toString()
                mDegreeNewSelectedCode=response.data.is_new.toString()
                mProvinceSelected=response.data.province
                mCitySelected=response.data.city
                mAreaSelected=response.data.area
                // Stores the weight id for submission, while tv_weight below gets the
                // human-readable weight text.
                mWeight=response.data.weight.id.toString()

                tv_title.setText(info.name)
                tv_type.text=(info.cname)
                tv_price.setText(info.price)
                tv_real_name.setText(info.username)
                tv_region.text="${mProvinceSelected}${mCitySelected}${mAreaSelected}"
                tv_address.setText(info.address)
                tv_phone.setText(info.usemobile)
                tv_weight.text=(info.weight.weight)
                et_content.setText(info.goodscontent)   //备注
                // allImg becomes the response's own list. Later deletions and uploads mutate this
                // same list.
                allImg= info.thumbnailimages as ArrayList<String>
                // The numeric code is turned into a label by setNewDegree; the code itself was
                // stored above.
                setNewDegree(info.is_new)
                loadSystemImg(allImg)  //已上传图片回显

            }
            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
            // Only hides the loading indicator; no message is shown for a service error here.
            override fun onServiceError(response: BaseResponse<MyDonationGoodsInfo>) {
                dismissLoading(null)
            }
        })
    }
    /**
     * Collects the current field texts and selection state into one edit request. On success it
     * shows the server message and closes the screen; on a service error it shows the message and
     * stays open so the user can retry.
     */
    private fun donationGood(){
        showLoading()
        val params=HashMap<String,Any>()
        //goodsDonateFee_id  重量id
        params["goods_id"]=mGoodId  //物品ID
        params["name"]=tv_title.text.toString().trim()
        params["cid1"]=mTypeSelectedId
        params["price"]=tv_price.text.toString().trim()
        params["is_new"]=mDegreeNewSelectedCode
        // Uploaded URLs are joined with commas by getString, e.g. ["u1","u2"] becomes "u1,u2".
        params["thumbnailimages"]=getString(allImg)
        params["username"]=tv_real_name.text.toString().trim()
        params["province"]=mProvinceSelected
        params["city"]=mCitySelected
        params["area"]=mAreaSelected
        params["address"]=tv_address.text.toString()  //详细地址
        params["usemobile"]=tv_phone.text.toString()
        params["goodscontent"]= et_content.text.toString()   //备注
        params["goodsDonateFee_id"]=mWeight
        ApiServerResponse.getInstence().goodsDonateEdit(params, object : RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@MyDonationDetailsActivity,response.msg)
                finish()
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@MyDonationDetailsActivity,response.msg)
            }

        })
    }
    override fun layoutId() =R.layout.activity_my_donation_details

    override fun start(){
    }

    /**
     * Region does not set mPickPosition because it uses a separate popup rather than mMajorPicker.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_type->{   //物品分类
                mPickPosition=1
                getTypeData()
            }
            R.id.tv_new_degree->{    //新旧程度
                mPickPosition=2
                initPickerData()
            }
            R.id.tv_region->{   //区域  省市区
                dismissKeyboard()
                getCountryList()
            }
            R.id.rl_weight->{   //物品信息--重量
                mPickPosition=3
                getWeightData()
            }
            R.id.confirm->{   //提交修改
                // Submission goes ahead only when every validation in isChecked passes.
                if (isChecked()){
                    donationGood()
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast is shown at a
     * time. Category and condition are not checked because they always hold either loaded or
     * default values.
     */
    private fun isChecked():Boolean{    //验证--捐赠
        if(StringUtils.isTrimEmpty(tv_title.text.toString())){
            showToast(this,"请输入标题")
            return false
        }
        if(StringUtils.isTrimEmpty(tv_price.text.toString())){
            showToast(this,"请输入价格")
            return false
        }
        if(StringUtils.isTrimEmpty(tv_real_name.text.toString())){
            showToast(this,"请输入真实姓名")
            return false
        }
        if(StringUtils.isTrimEmpty(tv_address.text.toString())){
            showToast(this,"请输入详细地址")
            return false
        }
        if(StringUtils.isTrimEmpty(tv_phone.text.toString())){
            showToast(this,"请输入联系方式")
            return false
        }
        if(StringUtils.isTrimEmpty(mWeight)){   //重量判空
            showToast(this,"请选择物品重量")
            return false
        }
        // Requires at least one image URL before submitting.
        if(allImg.size==0 && allImg.size==0){   //图片
            showToast(this,"请上传至少一张捐赠物品图片")
            return false
        }
        return true
    }

    /**
     * Codes 1 to 8 share the lowest label, 9 and 10 have their own labels, and any other value,
     * such as 0 or 11, falls back to the "other" label. For example, 7 gives the same text as the
     * picker's "8" entry.
     */
    private fun setNewDegree(code: Int){
        val str=when(code){
            1,2,3,4,5,6,7,8->"八成及以下"
            9->"九成新"
            10->"全新"
            else->"其他"
        }
        tv_new_degree.text=str
    }

    /**
     * 选择 省市区
     */
    private fun getCountryList(){
        // Full-screen popup with an address wheel. Confirming overwrites the region names and ids
        // and refreshes tv_region; cancelling leaves the previous selection as it was. The
        // province, city and district names are force-unwrapped, so a null from the picker would
        // throw.
        val popupWindow = PopupWindow(this)
        val view = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)
        val apvAddress = view.findViewById(R.id.apvAddress) as PickerAddressView
        apvAddress.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            override fun onSureClick(province: String?, city: String?, district: String?, provinceCode: Int, cityCode: Int, districtCode: Int) {
                mProvinceSelected=province!!
                mProvinceId=provinceCode
                mCitySelected=city!!
                mCityId=cityCode
                mAreaSelected=district!!
                mAreaId=districtCode
                tv_region.text=("$province$city$district")
                popupWindow.dismiss()
            }

            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The popup fills the screen and is anchored on the region field's window.
        popupWindow.showAtLocation(tv_region, Gravity.END, 0, 0)
    }

    //上传图片
    private fun updateImgs(paths: List<String>) {
        // Builds one multipart body per selected file. Every part is declared as image/jpeg,
        // whatever the file's real format.
        val map = HashMap<String, RequestBody>()
        for (i in paths.indices) {
            val file = File(paths.get(i))
            // The key embeds quote characters so that, used as a part name, it also carries a
            // filename. The index prefix keeps keys distinct when two files share a name: index 0
            // with a.jpg gives files[]"; filename="0_a.jpg.
            val key = "files[]\"; filename=\"" + i + "_" + file.name
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            map[key] = requestBody
        }

        showLoading()
        ApiServerResponse.getInstence().uploadArr(map,
            object : RetrofitObserver<BaseResponse<UploadImageBean>>(this) {
                override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                    dismissLoading(null)
                    // New server URLs are appended after the existing ones, and the whole
                    // thumbnail strip is redrawn.
                    allImg.addAll(response.data.all_url)
                    loadSystemImg(allImg)
                }
                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
                override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                    showToast(this@MyDonationDetailsActivity, response.msg)
                    dismissLoading(null)
                }
            })
    }
    //回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the request code handed to SelectSystemPhoto is handled. Any failure while
            // reading the picked paths is printed and ignored.
            Constants.RESULT_CODE_1 -> try {
                if (Matisse.obtainPathResult(data) != null) {
                    this.updateImgs(Matisse.obtainPathResult(data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the thumbnail strip from scratch: one tile per URL, plus an add tile when fewer
     * than six are shown. With 4 images, the add tile appears and the gallery limit becomes 2.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) { //回显图片
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }

        var count = 0
        if (pathResult != null) {
            for (i in pathResult.indices) {
                val imgView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val pic_ig = imgView.findViewById<ImageView>(R.id.img)
                val choose_img_del = imgView.findViewById<ImageView>(R.id.del)
                Glide.with(this).load(pathResult[i]).into(pic_ig)

                // The captured index i is valid only for this drawing. Every deletion redraws the
                // strip, so the indices are rebuilt each time.
                choose_img_del.setOnClickListener { v ->
                    pathResult.removeAt(i)
                    allImg = pathResult
                    loadSystemImg(pathResult)
                }
                img_flexbox.addView(imgView)
                count++
            }
        }
        val addView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // Equivalent to count != 6, so the add tile disappears exactly at six images.
        if ((6).compareTo(count) != 0) {
            val choose_img = addView.findViewById<RelativeLayout>(R.id.choose_img)
            img_flexbox.addView(addView)
            choose_img.setOnClickListener { v ->
                addSubscribe((RxPermissions(this@MyDonationDetailsActivity) as RxPermissions).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe {
                    // If any of the storage or camera permissions is denied, nothing opens.
                    if (!it) return@subscribe
                    // The gallery limit is the number of remaining slots out of six.
                    var photo_num = 6
                    if (pathResult != null) {
                        photo_num = 6 - pathResult.size
                    }
                    PictureSelectUtils.SelectSystemPhoto(this@MyDonationDetailsActivity, Constants.RESULT_CODE_1, photo_num)
                })
            }
        }
    }
    /**
     * 物品信息 分类
     */
    private fun getTypeData() {
        // Requests the category list with types = 1. An empty or null list returns silently
        // without opening the picker. Category ids become the wheel item ids that the listener
        // stores in mTypeSelectedId.
        val map = HashMap<String, Any>()
        map["types"] = 1
        ApiServerResponse.getInstence().goodsCategoryList(map,
            object : RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this) {
                override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                    if (response.data == null || response.data.isEmpty()) {
                        return
                    }
                    //变成一级显示
                    val cityData = ArrayList<CustomCityData>()
                    val data = response.data
                    for (item in data) {
                        cityData.add(CustomCityData(item.id.toString(), item.name))
                    }

                    // Replaces the wheel's list and reapplies the config, so the picker shows
                    // categories this time.
                    config?.setCityDataList(cityData)
                    mMajorPicker.setCustomConfig(config)
                    dismissKeyboard()  //隐藏系统键盘
                    mMajorPicker.showCityPicker()
                }
                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
                override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                    showToast(this@MyDonationDetailsActivity, response.msg)
                }
            })
    }

    /**
     * Creates a single-level wheel config. Its selection listener stores the chosen id (and, for
     * condition, the name) into the field named by mPickPosition: 1 is category, 2 is condition, 3
     * is weight.
     */
    private fun initPicker() {
        config = CustomConfig.Builder()
            .title(" ")
            .titleBackgroundColor("#FFFFFF")
            .confirTextColor("#E32C44")//确定字体颜色
            .cancelTextColor("#9BA0A7")//取消字体颜色
            .visibleItemsCount(5)
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            //只显示一级
            .setCityWheelType(CustomConfig.WheelType.PRO)
            .build()
        mMajorPicker.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
                if (mPickPosition===1){
                    // In cases 1 and 2 a null selection throws, while case 3 ignores a null
                    // selection.
                    mTypeSelectedId = province?.id ?: throw NullPointerException()
                    tv_type.hint=""
                    tv_type.text=(province.name.trim())
                }
                if (mPickPosition===2){
                    mDegreeNewSelected = province?.name ?: throw NullPointerException()
                    // Falls back to the previous code if the chosen item has no id.
                    mDegreeNewSelectedCode = province.id ?: mDegreeNewSelectedCode
                    tv_new_degree.hint=""
                    tv_new_degree.text=(province.name.trim())
                }
                if (mPickPosition==3 && province != null){
                    mWeight = province.id ?: mWeight
                    tv_weight.text = province.name
                }
                super.onSelected(province, city, district)
            }
        })
        //加载通过配置文件初始化配置
        mMajorPicker.setCustomConfig(config)
    }


    /**
     * 物品信息 重量
     */
    private fun getWeightData() {
        // Sends no parameters. Each option's id becomes the stored weight id, and its weight text
        // is what the wheel displays.
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence().goodsDonateFee(map,
            object : RetrofitObserver<BaseResponse<WeightBean>>(this) {
                override fun onSuccess(response: BaseResponse<WeightBean>) {
                    if (response.data == null || response.data.isEmpty()) {
                        return
                    }
                    //变成一级显示
                    val cityData = ArrayList<CustomCityData>()
                    val data = response.data
                    for (item in data) {
                        cityData.add(CustomCityData(item.id.toString(), item.weight))
                    }

                    config?.setCityDataList(cityData)
                    mMajorPicker.setCustomConfig(config)
                    dismissKeyboard()
                    mMajorPicker.showCityPicker()
                }
                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
                override fun onServiceError(response: BaseResponse<WeightBean>) {
                    showToast(this@MyDonationDetailsActivity, response.msg)
                }
            })
    }
    /**
     * A fixed local list that needs no request. Its ids are the same codes that setNewDegree maps
     * back to labels.
     */
    private fun initPickerData(){
        val cityData = ArrayList<CustomCityData>()
        cityData.add(CustomCityData("10", "全新"))
        cityData.add(CustomCityData("9", "九成新"))
        cityData.add(CustomCityData("8", "八成及以下"))

        config?.setCityDataList(cityData)
        mMajorPicker.setCustomConfig(config)
        dismissKeyboard()
        mMajorPicker.showCityPicker()
    }
    /**
     * Hides the soft keyboard using the focused view's window token. If no view has focus, it does
     * nothing.
     */
    private fun dismissKeyboard(){
        getCurrentFocus()?.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }
    /**
     * Joins the strings with commas by prefixing each one and then dropping the first comma.
     * ["a","b"] gives ",a,b" and then "a,b"; an empty list gives "".
     */
    private fun getString(array:ArrayList<String>):String{  //取string
        var  t=""
        for(p in array) {
            t += ",$p"
        }
        if (t.length>0){
            t=t.substring(1)
        }
        return t
    }
}
