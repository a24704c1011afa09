/*
 * Shows a form for applying for, viewing or editing a targeted donation entry, and sends it to the
 * server. initView reads the extras, wires the two wheel pickers and the click handler, and draws
 * an empty image grid. initData calls loadData, which fetches an existing record when goods_id is
 * positive and fills the form; it then either relabels the confirm button for editing or locks the
 * form. Images move from the picker result through onActivityResult and updateImgs, which uploads
 * them, and back into the shared mImgList, which loadSystemImg redraws. On confirm, isChecked
 * validates the form, then the button label picks the add request or the edit request.
 */
package com.prirerex.fubao.ui.activity.home

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.DonationGoodsInfo
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.prirerex.fubao.widget.WarpLinearLayout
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

import io.reactivex.functions.Consumer

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File

/**
 * 定点捐赠(申请、编辑、修改)
 */
class DonationActivity :BaseActivity(), View.OnClickListener {

    /**
     * @param  id         申请id
     * @param  isEdit     是否是编辑入口
     * @param  goods_id   商品信息id（isEdit 为true时goods_id才有值）
     *
     * 商品状态
    "is_new": "9",                            状态: 九成新 (10:全新   9：九成新   8: 八成以下)
    "status": 1,                             审核状态: 1 审核通过 可 编辑  其他不能编辑
     */
    private var id = 0
    /**
     * Read from the "isEdit" extra; it unlocks editing only when the fetched record also has
     * status 1.
     */
    private var mEdit = false
    /**
     * Taken from the "goods_id" extra; getInt yields 0 when the extra is absent, so 0 means no
     * fetch. Edits send it back as user_donate_id.
     */
    private var mId  = 0
    override fun start() {

    }

    /**
     * Loads the existing record, if any, into the form views.
     */
    override fun initData() {
     loadData()
    }

    /**
     * Built once in initPicker; initPickerData puts the option list into it before each showing.
     */
    private var config:CustomConfig? = null
    /**
     * Wheel picker for the condition (newness) field, created along with the activity and reused
     * for every showing.
     */
    private val mMajorPicker = CustomCityPicker(this)
    /**
     * Picker for the province/city/district used as the region text.
     */
    private  val mAddressPicker = CityPickerView()

    /**
     * Without extras, id, mEdit and mId keep 0, false and 0, so loadData skips the fetch and the
     * form starts blank.
     */
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            id = bundle.getInt("id")
            mEdit = bundle.getBoolean("isEdit")
            mId = bundle.getInt("goods_id")
        }

        mTopBar.setTitle("定点捐赠")
        mTopBar.addLeftBackImageButton()
            .setOnClickListener{
                finish()
            }

        findViewById<TextView>(R.id.tv_new_degree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_region).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)

        initPicker()
        initAddressPicker()

        // A null list draws only the "add image" tile, with no thumbnails.
        loadSystemImg(null)

    }

    private fun initPicker() {

        // The wheel type is set to PRO, a single first-level wheel, which is where initPickerData
        // puts the three condition options.
        config = CustomConfig.Builder()
            .title(" ")
            .titleBackgroundColor("#FFFFFF")
            .confirTextColor("#E32C44")
            .cancelTextColor("#9BA0A7")
            .visibleItemsCount(5)
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            .setCityWheelType(CustomConfig.WheelType.PRO).build()

        mMajorPicker?.onCustomCityPickerItemClickListener = object : OnCustomCityPickerItemClickListener() {
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {

                // Stores the option id as the is_new value to send, e.g. picking "九成新" stores "9".
                // The !! throws if the picker returns no first-level item.
                mSelectDegreeNewId = province?.id!!

                var textView = findViewById<TextView>(R.id.tv_new_degree)
                textView.text = province?.name

                super.onSelected(province, city, district)
            }
        }
    }


    private fun initAddressPicker() {

        mAddressPicker.init(this)

        val cityConfig = CityConfig.Builder().build()

        mAddressPicker.setConfig(cityConfig)
        mAddressPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            // Writes e.g. "A/B/C" with each part trimmed; isChecked only compares this text to the
            // placeholder, so any selection passes.
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                //返回结果
                var textView = findViewById<TextView>(R.id.tv_region)
                textView.text = province!!.name.trim() +
                        "/" + city!!.name.trim() +
                        "/" + district!!.name.trim()
            }
        })
    }


    /**
     * Server URLs of the uploaded images. Uploads append to it, and deletions remove from it. It
     * is joined with commas on submit.
     */
    private  var mImgList = ArrayList<String>()

    /**
     * Runs only for an existing record (mId > 0); the loading dialog is dismissed on each outcome.
     */
    private fun loadData() {

        if (mId>0) {
            showLoading()

            val params = HashMap<String, Any>()
            params.put("user_donate_id", mId)

            ApiServerResponse.getInstence().userDonateInfo(params,
                object : RetrofitObserver<BaseResponse<DonationGoodsInfo>> (this) {
                    override fun onSuccess(response: BaseResponse<DonationGoodsInfo>) {
                        dismissLoading()

                        var result = response.data

                        // Only an edit entry whose record has status 1 stays editable. The new
                        // label "确认修改" is later the flag onClick uses to choose the edit request.
                        // In every other case the form is locked and the confirm button hidden.
                        if (mEdit && result?.status ==1) {
                           findViewById<TextView>(R.id.confirm).text = "确认修改"
                        }else {
                            setUnEditView()
                        }

                        // Keeps the server's condition code as a string, so resubmitting without
                        // reopening the picker sends the same value.
                        this@DonationActivity.mSelectDegreeNewId = result.is_new.toString()
                        findViewById<EditText>(R.id.name).setText(result.name)
                        findViewById<EditText>(R.id.price).setText(result.price)
                        findViewById<TextView>(R.id.tv_region).text =result.city
                        findViewById<EditText>(R.id.address).setText(result.address)
                        findViewById<EditText>(R.id.phone).setText(result.mobile)

                        // Only sets the label; the code to send was already stored above.
                        setNewDegree(result.is_new)

                        // The fetched list becomes the shared image list, so later uploads and
                        // deletions act on these URLs.
                        mImgList = result.images as ArrayList<String>
                        loadSystemImg(mImgList)

                    }

                    override fun onServiceError(response: BaseResponse<DonationGoodsInfo>) {
                        showToast( response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                }
            )
        }
    }

    /**
     * Both picker taps hide the soft keyboard first, so the wheel is not covered.
     */
    override fun onClick(v: View?) {
     when(v?.id) {
         R.id.tv_new_degree -> {
             dismissKeyboard()
             initPickerData()
         }

         R.id.tv_region -> {
             dismissKeyboard()
             mAddressPicker.showCityPicker()

         }

         R.id.confirm -> {
             if (isChecked()) {
                 var textView = findViewById<TextView>(R.id.confirm)
                 // The button text acts as the mode switch. Only loadData sets "确认修改", and only
                 // for editable records; any other text leads to the add request.
                 if (textView.text.equals("确认修改")) {
                     editDonationGood()
                     return
                 }

                 addDonationGood()
             }
         }
     }
    }

    /**
     * 添加定点捐赠
     */
    private fun addDonationGood() {
        // Sends user_apply_id from the "id" extra, the fields as typed, and the images
        // comma-joined. A success shows the server message and closes the screen; a failure only
        // shows a toast, so the form stays filled.
        var params:MutableMap<String,Any> = HashMap()
        params.put("images", getString(mImgList))
        params.put("user_apply_id", id)
        var editText = findViewById<EditText>(R.id.price)
        params.put("price", editText.text.toString())
        params.put("is_new", mSelectDegreeNewId)
        var textView = findViewById<TextView>(R.id.tv_region)
        params.put("city", textView.text.toString())
        var address = findViewById<EditText>(R.id.address)
        params.put("address", address.text.toString())
        var phone = findViewById<EditText>(R.id.phone)
        params.put("mobile", phone.text.toString())
        var name = findViewById<EditText>(R.id.name)
        params.put("name", name.text.toString())

        ApiServerResponse.getInstence().userApplyadd(params,
            object :RetrofitObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>) {
                    showToast(response.msg)
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    /**
     * 编辑定点捐赠
     */
    private fun editDonationGood() {
        // Same fields as addDonationGood plus user_donate_id (mId), so the server updates that
        // record instead of adding one.
        var params:MutableMap<String,Any> = HashMap()
        params.put("user_donate_id", mId)
        params.put("images", getString(mImgList))
        params.put("user_apply_id", id)
        var editText = findViewById<EditText>(R.id.price)
        params.put("price", editText.text.toString())
        params.put("is_new", mSelectDegreeNewId)
        var textView = findViewById<TextView>(R.id.tv_region)
        params.put("city", textView.text.toString())
        var address = findViewById<EditText>(R.id.address)
        params.put("address", address.text.toString())
        var phone = findViewById<EditText>(R.id.phone)
        params.put("mobile", phone.text.toString())
        var name = findViewById<EditText>(R.id.name)
        params.put("name", name.text.toString())

        ApiServerResponse.getInstence().goodsPointEdit(params,
            object :RetrofitObserver<BaseResponse<Any>>(this){
                override fun onSuccess(response: BaseResponse<Any>) {
                    showToast(response.msg)
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }


    /*
      上传服务器
     */
    private fun updateImgs(paths:List<String>) {

        // Each map key puts a file name into the part header. For example, index 0 of ".../p.jpg"
        // gives the part "files[]" with file name "0_p.jpg". The index prefix keeps two files with
        // the same name apart.
        var params:MutableMap<String,RequestBody> = HashMap()
        for (i in 0 until paths.size) {
            var file = File(paths[i])
            params.put("files[]\"; filename=\"${i}_${file.name}",RequestBody.create(MediaType.parse("image/jpeg"), file))
        }

        showLoading()

        ApiServerResponse.getInstence().uploadArr(params,
            object : RetrofitObserver<BaseResponse<UploadImageBean>> (this) {
                override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                    dismissLoading()
                    // Adds the returned URLs to the URLs already held and redraws, so several
                    // uploads add up.
                    this@DonationActivity.mImgList.addAll(response.data.all_url)
                    loadSystemImg(mImgList)
                }

                override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                    showToast(response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            }
        )
    }


    /**
     * 动态加载 图片
     */
    private fun loadSystemImg(pathResult:ArrayList<String>?) {

        // Each call rebuilds the whole grid from the given list, so old tiles are cleared first.
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount>0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }

        var size = 0
        pathResult?.let {
            size = it.size
            for (i in 0 until it.size) {
                val childView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item,null)
                var img = childView.findViewById<ImageView>(R.id.img)
                var cancel = childView.findViewById<ImageView>(R.id.del)

                // Glide loads each URL into its thumbnail.
                Glide.with(this).load(pathResult[i]).into(img)

                cancel.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Removes entry i of the list passed in and redraws. The captured i
                            // stays valid because every removal rebuilds all tiles with new
                            // indices.
                            pathResult.removeAt(i)

                            // Keeps mImgList pointing at the list that was just changed, so submit
                            // sees the removal.
                            this@DonationActivity.mImgList = pathResult
                            loadSystemImg(pathResult)
                        }
                    }
                )

                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(childView)
            }
        }

        val addImg = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add,null)
        // The add tile is left out only when exactly 6 images are shown; a null list counts as 0.
        if (6 != size) {
            val layout = addImg.findViewById<RelativeLayout>(R.id.choose_img)
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(addImg)
            layout.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {


                        // The camera and storage permissions are requested on each tap. A refusal
                        // does nothing.
                        var disposable= RxPermissions(this@DonationActivity) .request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    // The picker limit is 6 minus the current count, e.g. 4 images
                                    // already shown allow 2 more.
                                    if (!granted) return
                                    //图片最出大选择6张图片
                                    val  newSize = if (pathResult !=null) (6 - pathResult.size) else 6
                                    PictureSelectUtils.SelectSystemPhoto(this@DonationActivity, Constants.RESULT_CODE_1, newSize)
                                }
                            })

                        // The subscription is handed to addSubscribe along with the activity's
                        // other subscriptions.
                        addSubscribe(
                        disposable)
                    }
                }
            )
        }


    }

    /**
     * The result code constant serves as the request code here. The selected local paths go
     * straight to upload, and any exception while reading the result is printed and skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
               if (requestCode == Constants.RESULT_CODE_1) {
                   try {
                       if(Matisse.obtainPathResult(data)!=null) {
                           val list = Matisse.obtainPathResult(data)
                           updateImgs(list)
                       }
                   }catch (e:Exception) {
                       e.printStackTrace()
                   }

               }
    }

    /**
     * Default condition code, used when no record is loaded and the picker is never opened.
     */
    private var mSelectDegreeNewId = "9"   //新旧程度（10:全新   9：九成新   8: 八成以下）

    /**
     * 输入检查
     */
    private  fun isChecked():Boolean {

        var editText = findViewById<EditText>(R.id.name)
        if (StringUtils.isTrimEmpty(editText.text.toString())) {
            showToast("请输入捐赠物资名称")
            return false
        }

        var editText2 = findViewById<EditText>(R.id.price)
        if (StringUtils.isTrimEmpty(editText2.text.toString())) {
            showToast("请输入价格")
            return false
        }

        var textView = findViewById<TextView>(R.id.tv_region)
        // The region text still holding the placeholder means no region was picked.
        if (textView.text.equals("请选择地区")) {
            showToast("请选择地区")
            return false
        }

        var address = findViewById<EditText>(R.id.address)
        if (StringUtils.isTrimEmpty(address.text.toString())) {
            showToast("请输入详细地址")
            return false
        }

        var editText3 = findViewById<EditText>(R.id.phone)
        if (StringUtils.isTrimEmpty(editText3.text.toString())) {
            showToast("请输入联系方式")
            return false
        }

        // At least one image must have been uploaded, not just selected.
        if (mImgList.size==0) {
            showToast("请上传至少一张捐赠物品图片")
            return false
        }

        return true
    }

    /**
     * Puts a comma before each item, then drops the first character. For example, ["u1","u2"]
     * gives ",u1,u2" and then "u1,u2"; an empty list gives "".
     */
    private fun getString(list:ArrayList<String>):String {

        var result = ""
        list.forEach {
            result +=  "," + it
        }

        if (result.length>0) {
            result = result.substring(1)
        }
        return result

    }

    /**
     * The option ids match the is_new codes handled in setNewDegree, so a pick and a loaded record
     * map to the same codes.
     */
    private fun initPickerData() {

        val list = ArrayList<CustomCityData>()
        list.add(CustomCityData("10", "全新"))
        list.add(CustomCityData("9", "九成新"))
        list.add(CustomCityData("8", "八成及以下"))

        config?.setCityDataList(list)
        mMajorPicker?.customConfig = config
        mMajorPicker?.showCityPicker()

    }

    override fun layoutId()  = R.layout.activity_donation

    /**
     * Does nothing when no view has focus. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    private fun dismissKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) imm.hideSoftInputFromWindow(view.windowToken, 2)
        }
    }

    /**
     * Disables the picker triggers and removes their drawables, disables the text fields, and
     * hides confirm, so a locked record cannot be sent again.
     */
    private fun setUnEditView() {
        findViewById<TextView>(R.id.tv_new_degree).setEnabled(false)
        findViewById<TextView>(R.id.tv_region).setEnabled(false)
        findViewById<TextView>(R.id.tv_new_degree).setCompoundDrawables(null, null, null, null)
        findViewById<TextView>(R.id.tv_region).setCompoundDrawables(null, null, null, null)

        findViewById<EditText>(R.id.name).setEnabled(false)
        findViewById<EditText>(R.id.price).setEnabled(false)
        findViewById<EditText>(R.id.address).setEnabled(false)
        findViewById<EditText>(R.id.phone).setEnabled(false)
        findViewById<TextView>(R.id.confirm).setVisibility(View.GONE)

    }


    /**
     * 设置新旧程度
     */
    private fun setNewDegree( isNew:Int) {

        // Codes 1–8 map to "八成及以下"; any other value, e.g. 0 or 11, shows "其他".
        var degree = "其他"
        when(isNew) {
            10 -> degree = "全新"
            9 -> degree = "九成新"
            8,7,6,5,4,3,2,1 -> degree = "八成及以下"
        }

       var textView = findViewById<TextView>(R.id.tv_new_degree)
        textView.text = degree
    }


}
