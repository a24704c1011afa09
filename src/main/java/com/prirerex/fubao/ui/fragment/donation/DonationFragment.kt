/*
 * Lets a user fill in and submit a donation of a used item: title, price, category, condition,
 * weight tier, region, address, contact details and up to six photos. Category, condition and
 * weight are all chosen from one shared wheel picker whose data list is replaced before each
 * opening, and mPickPosition records which field the next selection writes to. Submitting runs in
 * a fixed order: the form is validated, every photo is uploaded in one multipart request, and the
 * single URL that comes back is then sent with the form fields to the donation endpoint. Photo
 * paths build up in pathResult from the gallery result, and the photo grid is rebuilt from that
 * list after every change.
 */
package com.prirerex.fubao.ui.fragment.donation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.bean.GoodsCategoryBean
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.bean.WeightBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.my.order.EvaluateSuccessActivity
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.CustomCityData
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.citywheel.CustomConfig
import com.lljjcoder.style.citycustome.CustomCityPicker
import com.lljjcoder.style.citypickerview.CityPickerView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import java.io.File
import kotlinx.android.synthetic.main.fragment_donation.*
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Handles every tap on the form through onClick and keeps the current selections as fields that
 * donationGood reads when it builds the request.
 */
class DonationFragment : BaseFragment(), View.OnClickListener {


    /**
     * The initializer runs at construction, before the fragment is attached, so this is filled in
     * by getInstance, or by initView when the system recreates the fragment. The picker, address
     * picker and keyboard helper all depend on it.
     */
    internal var mContext: Context? = context
    /**
     * One config object is shared by the category, condition and weight lists; each caller
     * overwrites its cityDataList and pushes it back into mMajorPicker before showing it.
     */
    private var config: CustomConfig? = null
    private var mAddressConfig: CustomConfig? = null
    /**
     * Selects which field the shared picker's onSelected writes: 1 is category, 2 is condition and
     * 3 is weight. It stays 0 until the first tap, so the prefill done by lazyLoad does not open
     * the picker.
     */
    private var mPickPosition = 0
    /**
     * Built lazily so that it is created on first use in initPicker, after initView has made sure
     * mContext is set.
     */
    private val mMajorPicker: CustomCityPicker by lazy { CustomCityPicker(mContext) }
    private val mAddressPicker = CityPickerView()
    /**
     * Stays empty until categories load, either by the first-category prefill in getTypeData or by
     * a pick.
     */
    private var mTypeSelectedId = ""
    /**
     * Matches the code of the middle entry in initPickerData, so a form where condition is never
     * picked sends that entry's code.
     */
    private var mDegreeNewSelectedCode = "9"
    private var mProvinceSelected = "山东省"
    private var mCitySelected = "济南市"
    private var mAreaSelected = "高新区"
    /**
     * Holds the id of the chosen fee entry from getWeightData rather than its label. While it is
     * empty, isChecked blocks submission.
     */
    private var mWeight = ""
    /**
     * The same list object is passed to loadSystemImg, so the delete buttons there remove entries
     * from it directly.
     */
    private var pathResult = ArrayList<String>()



    override fun initView() {
        // Covers the case where the fragment was not created through getInstance, because both
        // pickers below need a context.
        if (mContext == null) mContext = context

        initPicker()
        initAddressPicker()

        // Passing null draws only the add tile, because no photos exist yet.
        loadSystemImg(null)

        tv_type.setOnClickListener(this)
        tv_express.setOnClickListener(this)
        tv_new_degree.setOnClickListener(this)
        tv_region.setOnClickListener(this)
        rl_weight.setOnClickListener(this)
        confirm.setOnClickListener(this)

    }

    override fun lazyLoad() {
        // Runs with mPickPosition still 0, so it only fills the picker and prefills the category.
        getTypeData()
    }

    /**
     * 事件点击
     */
    override fun onClick(v: View) {
        val id = v.id

        when (id) {
            R.id.tv_type -> {
                // The position is set before the request so that the asynchronous onSuccess knows
                // it should open the picker.
                mPickPosition = 1
                getTypeData()
            }
            R.id.tv_new_degree ->
            {
                mPickPosition = 2
                initPickerData()
            }
            R.id.tv_region ->{
                dismissKeyboard()
                mAddressPicker.showCityPicker()
            }
            R.id.rl_weight -> {
                mPickPosition = 3
                getWeightData()
            }
            R.id.confirm -> {
                // Uploading happens only after every check passes. The donation itself is sent
                // later from the upload callback.
                if (isChecked()){
                    updateImgs(pathResult)
                }

            }
        }
    }


    private fun getTypeData(){

        val param = HashMap<String,Any>()
        param["types"]= 1
        ApiServerResponse.getInstence().goodsCategoryList(param, object : RetrofitObserver<BaseResponse<GoodsCategoryBean>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsCategoryBean>) {
                // An empty or missing list leaves the picker and the category view unchanged.
                if(response.data!= null && response.data.isNotEmpty()) {
                    val datas = arrayListOf<CustomCityData>()
                    for (item in response.data) {
                        datas.add(CustomCityData(item.id.toString(), item.name))
                    }
                    config?.cityDataList = datas
                    mMajorPicker.setCustomConfig(config)
                    // Prefills only an empty category, so an earlier pick survives a reload. For
                    // example, if the first item has id 3, mTypeSelectedId becomes "3".
                    if(tv_type.text == ""){
                        tv_type.hint=""
                        tv_type.text = response.data[0].name
                        mTypeSelectedId = response.data[0].id.toString()
                    }
                    // A type tap opens the picker once the categories are in it.
                    if (mPickPosition == 1) {
                        dismissKeyboard()
                        mMajorPicker.showCityPicker()
                    }
                }
            }
            override fun onServiceError(response: BaseResponse<GoodsCategoryBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })

    }

    private fun getWeightData(){

        val param = HashMap<String,Any>()
        // The fee list is fetched again on every weight tap, and the picker opens only after it
        // arrives.
        ApiServerResponse.getInstence().goodsDonateFee(param, object : RetrofitObserver<BaseResponse<WeightBean>>(this) {
            override fun onSuccess(response: BaseResponse<WeightBean>) {
                if(response.data!= null && response.data.isNotEmpty()) {
                    val datas = arrayListOf<CustomCityData>()
                    for (item in response.data) {
                        // The label shown is the weight text, while the id is what onSelected
                        // stores in mWeight.
                        datas.add(CustomCityData(item.id.toString(), item.weight))
                    }
                    config?.cityDataList = datas
                    mMajorPicker.setCustomConfig(config)
                    dismissKeyboard()
                    mMajorPicker.showCityPicker()
                }
            }
            override fun onServiceError(response: BaseResponse<WeightBean>) {
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })

    }


    /**
     * Called only from the upload success callback, with the URL the server returned for all
     * uploaded photos.
     */
    private fun donationGood(imgUrls:String){
        val from = Bundle()
        showLoading()
        val param = HashMap<String,Any>()
        param["name"]= title.text.toString().trim()
        param["cid1"]= mTypeSelectedId
        param["price"]= et_price.text.toString().trim()
        param["is_new"]= mDegreeNewSelectedCode
        param["thumbnailimages"]= imgUrls
        param["username"]= et_real_name.text.toString().trim()
        param["province"]= mProvinceSelected
        param["city"]= mCitySelected
        param["area"]= mAreaSelected
        param["address"]= et_address.text.toString()
        param["usemobile"]= et_phone.text.toString()
        param["goodscontent"]= et_content.text.toString()
        param["goodsDonateFee_id"]= mWeight


        ApiServerResponse.getInstence().goodsDonateAdd(param, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The form is cleared before the result screen opens, so coming back shows an
                // empty form. Category, condition and region stay selected.
                dismiss()
                clearText()
                showToast(response.msg)
                // The extra type 2 is what this screen passes to EvaluateSuccessActivity.
                from.putInt("type", 2)
                startActivity(Intent(mContext,EvaluateSuccessActivity::class.java).putExtras(from))
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss()
                showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })
    }


    /**
     * 初始化自定义的配置
     */
    private fun initPicker() {
        //自定义配置
        config = CustomConfig.Builder()
                .title(" ")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#E32C44")
                .cancelTextColor("#9BA0A7")
                .visibleItemsCount(5)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CustomConfig.WheelType.PRO)
                .build()

        // The custom picker is configured with a single wheel, so only the province argument
        // carries the selection and the city and district arguments are ignored.
        mMajorPicker.setOnCustomCityPickerItemClickListener(
                object : OnCustomCityPickerItemClickListener() {
                    override fun onSelected(
                            province: CustomCityData?,
                            city: CustomCityData?,
                            district: CustomCityData?
                    ) {
                        // The picked id goes into the field chosen by mPickPosition. The name is
                        // trimmed before it is shown.
                        if (mPickPosition === 1) {
                            mTypeSelectedId = province!!.id
                            tv_type.hint = ""
                            tv_type.text = province.name.trim()
                        }
                        if (mPickPosition === 2) {
                            mDegreeNewSelectedCode = province!!.id
                            tv_new_degree.hint=""
                            tv_new_degree.text = province.name.trim()
                        }
                        if(mPickPosition === 3){
                            mWeight = province!!.id
                            tv_weight.text = province.name.trim()
                        }
                        super.onSelected(province, city, district)
                    }
                }
        )
        mMajorPicker.setCustomConfig(config)

    }

    /**
     * 初始化地址选择器
     */
    private fun initAddressPicker() {

        // Uses the default CityConfig, so the wheels come from the library's own region data.
        mAddressPicker.init(mContext)
        val cityConfig = CityConfig.Builder().build()
        mAddressPicker.setConfig(cityConfig)
        mAddressPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // Province, city and district are each asserted non-null. Their names are joined
                // with no separator for display and are kept separately for the request.
                mProvinceSelected = province?.name!!.trim()
                mCitySelected = city?.name!!.trim()
                mAreaSelected = district?.name!!.trim()
                tv_region.text = province.name.trim()+city?.name!!.trim()+ district.name.trim()
            }
        })
    }

    /*----------------------
    表单验证
    ----------------------*/
    private fun isChecked():Boolean {


        // Checks run in form order and stop at the first failure, so only one toast is shown per
        // tap. The category and the condition are not checked here.
        if (StringUtils.isTrimEmpty(title.text.toString())) {
            showToast("请输入标题")
            return false
        }

        if (StringUtils.isTrimEmpty(et_price.text.toString())) {
            showToast("请输入价格")
            return false
        }

        if (StringUtils.isTrimEmpty(et_real_name.text.toString())) {
            showToast("请输入真实姓名")
            return false
        }
        // The region counts as unset while the view still shows this exact string, which the
        // address picker replaces on its first selection.
        if (tv_region.text == "请选择地区") {
            showToast("请选择地区")
            return false
        }
        if (StringUtils.isTrimEmpty(et_address.text.toString())) {
            showToast("请输入详细地址")
            return false
        }
        if (StringUtils.isTrimEmpty(et_phone.text.toString())) {
            showToast("请输入联系方式")
            return false
        }
        if (StringUtils.isTrimEmpty(mWeight)) {
            showToast("请选择物品重量")
            return false
        }
        if (pathResult.size == 0) {
            showToast("请上传至少一张捐赠物品图片")
            return false
        }
        return true
    }

    /**
     * 新旧程度字典
     */
    private fun initPickerData() {
        // A fixed list in which the first argument is the code sent as is_new and the second is
        // the label shown.
        val datas = arrayListOf<CustomCityData>()
        datas.add(CustomCityData("10","全新"))
        datas.add(CustomCityData("9","九成新"))
        datas.add(CustomCityData("8","八成及以下"))

        config?.cityDataList = datas

        mMajorPicker.setCustomConfig(config)

        dismissKeyboard()
        mMajorPicker.showCityPicker()
    }


    // 关闭软键盘
    private fun dismissKeyboard() {
        // Needs both mContext and the fragment's view, so it works only once the view exists.
        val imm = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(view!!.windowToken, 2)
        }

    }

    /**
     *选择系统相册并且在图片容器中显示
     *
     * @param imgList
     */
    private fun loadSystemImg(imgList: ArrayList<String>?) {
        // The grid is always rebuilt from scratch, so removed photos disappear and the indexes
        // captured below match the list again.
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        var `is`: View
        var size = 0
        if (imgList != null) {
            size = imgList.size
            for (i in 0 until size) {
                `is` = LayoutInflater.from(mContext).inflate(R.layout.common_choose_img_item, null)
                val imgs = `is`.findViewById<View>(R.id.img) as ImageView
                val img_delete = `is`.findViewById<View>(R.id.del) as ImageView
                Glide.with(this).load(imgList[i]).into(imgs)
                // Each button captures its own index i. After removeAt(i) the grid is redrawn, so
                // the other buttons get fresh indexes instead of stale ones.
                img_delete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        imgList.removeAt(i)
                        loadSystemImg(imgList)
                    }

                })
                img_flexbox.addView(`is`)
            }
        }
        // Six is the photo limit: the add tile is drawn after the photos unless the list already
        // holds exactly six.
        if (6 != size) {
            `is` = LayoutInflater.from(mContext).inflate(R.layout.common_choose_img_add, null)
            val add_img = `is`.findViewById<View>(R.id.choose_img) as RelativeLayout
            img_flexbox.addView(`is`)//添加到页面中

            add_img.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Gallery selection starts only if all three permissions are granted. The
                    // subscription is handed to addSubscribe.
                    val disposable = RxPermissions(this@DonationFragment)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                            .subscribe { permission: Boolean ->
                                if (!permission) return@subscribe
                                // Caps the picker at the space left. For example, with four photos
                                // already chosen it allows 6 - 4 = 2 more.
                                val maxsize = if (imgList != null) {
                                    6 - imgList.size
                                } else {
                                    6
                                }
                                // The result comes back in onActivityResult under the same request
                                // code.
                                PictureSelectUtils.SelectSystemPhotoOnFragment(this@DonationFragment, Constants.RESULT_CODE_1, maxsize)
                            }
                    addSubscribe(disposable)
                }

            })
        }
    }

    /**
     * 上传多张图片到服务器，获取url
     *
     * @param imgList
     */
    private fun updateImgs(imgList: List<String>) {
        val map = HashMap<String, RequestBody>()
        var i = 0
        while (i < imgList.size) {
            // Files are read from the stored local paths, and every part is labelled image/jpeg
            // whatever its real format is.
            val file = File(imgList[i])
            //在文件名前加上序号，以区分多张图片
            val key = "files[]\"; filename=\"" + i + "_" + file.name
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            map[key] = requestBody
            i++
        }
        showLoading()
        ApiServerResponse.getInstence().uploadArr(map, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this@DonationFragment) {
            override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                dismissLoading(null)
                // Only after the upload succeeds does the donation request go out, using the
                // single url field of the response.
                donationGood(response.data.url)
            }

            override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                showToast(response.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.RESULT_CODE_1 -> try {
                // New paths are appended, so earlier photos are kept and the grid then shows both
                // old and new.
                if (Matisse.obtainPathResult(data) != null) {
                    //获取选择器返回的数据
                    val systemPaths = Matisse.obtainPathResult(data)
                    pathResult.addAll(systemPaths)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                // Any failure while reading the result is printed and otherwise ignored, which
                // leaves pathResult and the grid as they were.
                e.printStackTrace()
            }
        }
        Constants.RESULT_CODE_1
    }

    override fun getLayoutId(): Int = R.layout.fragment_donation

    /**
     * Resets the text fields, the weight and the photos, and redraws the empty grid. It does not
     * reset mTypeSelectedId, mDegreeNewSelectedCode or the region fields.
     */
    fun clearText(){
        mWeight = ""
        pathResult.clear()
        title.setText("")
        et_price.setText("")
        et_real_name.setText("")
        et_address.setText("")
        et_phone.setText("")
        tv_weight.text = "请选择重量"
        et_content.setText("")
        et_content.hint = "请输入闲置详情"
        loadSystemImg(null)
    }


    companion object {
        /**
         * Stores the given context before the fragment is attached, so mContext is usable during
         * construction of the pickers. The arguments bundle is empty.
         */
        fun getInstance(context: Context): DonationFragment {
            val fragment = DonationFragment()
            val args = Bundle()
            fragment.mContext = context
            fragment.arguments = args
            return fragment
        }
    }
}
