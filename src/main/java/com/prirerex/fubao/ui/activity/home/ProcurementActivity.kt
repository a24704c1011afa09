/*
 * Collects a purchase request on one screen, checks it, then sends it in two network steps.
 * Pictures chosen through a permission-gated picker fill pathResult and are redrawn as thumbnails,
 * a country comes back from AllCountryActivity, and a province and city arrive as a CityEvent from
 * CityDialog. On submit, checkInfo must pass first, then updateImgs uploads every picture and
 * hands the returned url to addPurchase, which posts all fields and closes the screen on success.
 * The country, province and city ids are shared between these steps, and changing the country
 * clears the province and city.
 */
package com.prirerex.fubao.ui.activity.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.codbking.widget.DatePickDialog
import com.codbking.widget.OnSureLisener
import com.codbking.widget.bean.DateType
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.CountryEntity
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.event.CityEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.ui.activity.login.AllCountryActivity
import com.prirerex.fubao.ui.dialog.CityDialog
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.BlurEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_procurement.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 发布采购页面
 */
class ProcurementActivity : BaseActivity(), View.OnClickListener {
    /**
     * Province and city ids set by getCityEventResult; 0 means nothing has been picked, and
     * onActivityResult resets both to 0 when the country changes.
     */
    private var leftId = 0
    private var rightId = 0
    private var leftName = ""
    private var rightName = ""
    private var mSweetSheet: SweetSheet? = null //底部弹出框
    /**
     * Set from the sheet item position plus one, so it stays 0 until a type is picked.
     */
    private var purchaseType: Int = 0
    /**
     * Passed into loadSystemImg, whose delete buttons remove entries from this same list, so it
     * always matches the thumbnails shown.
     */
    private val pathResult = ArrayList<String>()//已选择的图片路径
    private var coName: String? = null
    /**
     * Country id from AllCountryActivity; 0 blocks both the city picker and submission.
     */
    private var coId = 0

    override fun initView() {
        mTopBar.setTitle(getString(R.string.fabu))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            this@ProcurementActivity.finish()
        }
        multipleStatusView.apply {
            mLayoutStatusView = this
        }
        showSweetSheet()
        // With null paths, only the add tile is drawn, which allows up to 6 pictures.
        loadSystemImg(null)
        type_lay.setOnClickListener(this)
        time_lay.setOnClickListener(this)
        country_lay.setOnClickListener(this)
        city_lay.setOnClickListener(this)
        save_to_use.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int = R.layout.activity_procurement

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.type_lay -> {//采购类型
                if (mSweetSheet!!.isShow) {
                    mSweetSheet!!.dismiss()
                }
                mSweetSheet!!.toggle()
            }
            R.id.time_lay -> {//有效时间
                showDatePickDialog(time_tv)
            }
            R.id.country_lay -> {//国家
                startActivityForResult(Intent(baseContext, AllCountryActivity::class.java), Constants.RESULT_CODE_1)
            }
            R.id.city_lay -> {//城市
                // The province and city list is fetched by country id, so a country must be chosen
                // first.
                if (coId == 0) {
                    val qingxuanzeguojia = getString(R.string.qingxuanzeguojia)
                    showToast(this@ProcurementActivity, qingxuanzeguojia)
                } else
                    getCountryList()
            }
            R.id.save_to_use -> {//发布
                // The upload only starts after every check passes; the purchase itself is posted
                // from the upload's success callback.
                if (checkInfo()) updateImgs(pathResult)
            }
        }
    }

    private fun showDatePickDialog(timeTv: TextView) {
        val dialog = DatePickDialog(this@ProcurementActivity)
        //设置上下年分限制
        dialog.setYearLimt(100)
        //设置标题
        dialog.setTitle(getString(R.string.qingxuanzejiezhishijian))
        //设置类型
        dialog.setType(DateType.TYPE_YMD)
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd")
        //设置选择回调
        dialog.setOnChangeLisener(null)
        //设置点击确定按钮回调
        dialog.setOnSureLisener(object : OnSureLisener {
            override fun onSure(date: Date) {
                // The date is shown as text only, and this same text is later sent as end_time
                // without further parsing.
                timeTv?.text = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
            }
        })
        dialog.show()
    }

    /*
    * 采购类型选择弹出栏
    * */
    private fun showSweetSheet() {
        val menuList = ArrayList<MenuEntity>()
        val menuEntity1 = MenuEntity()
        menuEntity1.title = getString(R.string.zhengdan)
        menuList.add(menuEntity1)

        val menuEntity2 = MenuEntity()
        menuEntity2.title = getString(R.string.danpin)
        menuList.add(menuEntity2)

        // The sheet is attached to the rl layout and reused on every type_lay click rather than
        // being rebuilt.
        mSweetSheet = SweetSheet(rl)
        //设置数据源
        mSweetSheet!!.setMenuList(menuList)
        //根据设置不同的Delegate 来显示不同的风格。
        mSweetSheet!!.setDelegate(RecyclerViewDelegate(true))
        //根据设置不同Effect来显示背景效果BlurEffect:模糊效果
        mSweetSheet!!.setBackgroundEffect(BlurEffect(8f))
        //设置监听
        mSweetSheet!!.setOnMenuItemClickListener { position, menuEntity1 ->
            purchaseType = position + 1
            // The first item gives purchaseType 1 and the second gives 2; checkInfo tests this
            // label text, not the number.
            type_tv?.text = menuEntity1.title
            true
        }
    }

    /*
    * 检查基本信息是否填写完全
    * */
    private fun checkInfo(): Boolean {
        // Checks run top to bottom, and the first failing one shows its message and returns false,
        // so the user fixes one field at a time.
        when {
            StringUtils.isTrimEmpty(type_tv.text.toString()) -> {
                val qingxuanzecaigouleixing = getString(R.string.qingxuanzecaigouleixing)
                showToast(this@ProcurementActivity, qingxuanzecaigouleixing)
                return false
            }
            StringUtils.isTrimEmpty(place.text.toString()) -> {
                val qingshuruchandi = getString(R.string.qingshuruchandi)
                showToast(this@ProcurementActivity, qingshuruchandi)
                return false
            }
            StringUtils.isTrimEmpty(price.text.toString()) -> {
                val qingshurushangpindanjia = getString(R.string.qingshurushangpindanjia)
                showToast(this@ProcurementActivity, qingshurushangpindanjia)
                return false
            }
            StringUtils.isTrimEmpty(co_name.text.toString()) -> {
                val qingshurugongsimingcheng = getString(R.string.qingshurugongsimingcheng)
                showToast(this@ProcurementActivity, qingshurugongsimingcheng)
                return false
            }
            StringUtils.isTrimEmpty(pro_name.text.toString()) -> {
                val qingshurushangpinmingcheng = getString(R.string.qingshurushangpinmingcheng)
                showToast(this@ProcurementActivity, qingshurushangpinmingcheng)
                return false
            }
            StringUtils.isTrimEmpty(time_tv.text.toString()) -> {
                val qingxuanzejiezhishijian = getString(R.string.qingxuanzejiezhishijian)
                showToast(this@ProcurementActivity, qingxuanzejiezhishijian)
                return false
            }
            StringUtils.isTrimEmpty(num.text.toString()) -> {
                val qingshurushuliang = getString(R.string.qingshurushuliang)
                showToast(this@ProcurementActivity, qingshurushuliang)
                return false
            }
            StringUtils.isTrimEmpty(mail_et.text.toString()) -> {
                val qingshurumail = getString(R.string.qingshurumail)
                showToast(this@ProcurementActivity, qingshurumail)
                return false
            }
            StringUtils.isTrimEmpty(des.text.toString()) -> {
                val qingshurumiaoshu = getString(R.string.qingshurumiaoshu)
                showToast(this@ProcurementActivity, qingshurumiaoshu)
                return false
            }
            coId == 0 -> {
                val qingxuanzeguojia = getString(R.string.qingxuanzeguojia)
                showToast(this@ProcurementActivity, qingxuanzeguojia)
                return false
            }
            // Only the province id is required, because rightId may legitimately be 0 when the
            // CityEvent had no right item.
            leftId == 0 -> {
                val qingxuanzechengshi = getString(R.string.qingxuanzechengshi)
                showToast(this@ProcurementActivity, qingxuanzechengshi)
                return false
            }
            StringUtils.isTrimEmpty(port.text.toString()) -> {
                val co_port_edit = getString(R.string.co_port_edit)
                showToast(this@ProcurementActivity, co_port_edit)
                return false
            }
            StringUtils.isTrimEmpty(address.text.toString()) -> {
                val address_des_edit = getString(R.string.address_des_edit)
                showToast(this@ProcurementActivity, address_des_edit)
                return false
            }
            // At least one picture is required, since the purchase is only posted after a
            // successful upload.
            pathResult.size == 0 -> {
                val qingshangchuantupian = getString(R.string.qingshangchuantupian)
                showToast(this@ProcurementActivity, qingshangchuantupian)
                return false
            }
            else -> return true
        }

    }

    /*
    * 加载已经选择的图片
    * */
    private fun loadSystemImg(paths: ArrayList<String>?) {
        // Rebuilds the whole strip on each call, so thumbnails never duplicate after a delete or a
        // new pick.
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        var i = 0
        // i counts the pictures shown, so that the add tile can be hidden once there are 6.
        if (paths != null) {
            i = paths.size
            for (index in 0 until paths.size) {
                val layout_item = LayoutInflater.from(this@ProcurementActivity).inflate(R.layout.common_choose_img_item, null)
                val img = layout_item!!.findViewById<View>(R.id.img) as ImageView
                val img_close = layout_item.findViewById<View>(R.id.del) as ImageView
                Glide.with(this@ProcurementActivity).load(paths[index]).into(img)
                // Each close button captures its own index. When paths is pathResult, this removes
                // the picture from the activity state as well, and the redraw renumbers the
                // remaining items.
                img_close.setOnClickListener {
                    paths.removeAt(index)
                    loadSystemImg(paths)
                }
                img_flexbox.addView(layout_item)
            }
        }

        val layout_item = LayoutInflater.from(this@ProcurementActivity).inflate(R.layout.common_choose_img_add, null)
        // Exactly 6 pictures hides the add tile. For example, with 4 shown, the tile stays and the
        // picker is allowed 2 more.
        if (6 != i) {
            val choose_img = layout_item!!.findViewById<View>(R.id.choose_img) as RelativeLayout
            img_flexbox.addView(layout_item)
            choose_img.setOnClickListener {
                val realDisposable = RxPermissions(this)
                        .request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA)
                        .subscribe { granted ->
                            if (granted) {
                                // Asks the picker for only the remaining slots: 6 minus the
                                // current count, or 6 when nothing has been chosen yet.
                                val count = if (paths != null) 6 - paths.size else 6
                                PictureSelectUtils.SelectSystemPhoto(this@ProcurementActivity, Constants.RESULT_CODE_2, count)
                            }
                        }
                // The permission subscription is handed to the activity so it can be disposed with
                // the screen.
                this@ProcurementActivity.addSubscribe(realDisposable)
            }
        }
    }

    /*
    * 上传多张图片
    * */
    private fun updateImgs(pathResult: List<String>) {
        // Each file becomes one map entry, and the whole map is sent in a single call.
        val multipartBodyMap = HashMap<String, RequestBody>()
        for (i in pathResult.indices) {
            val file = File(pathResult[i])
            // The key is built to sit inside a quoted part name and add a filename attribute. For
            // index 1 and file a.jpg, it reads image[]"; filename="1_a.jpg. The index prefix keeps
            // two files with the same name from colliding as map keys.
            val stringBuilder = StringBuilder().append("image[]\"; filename=\"").append(i).append("_").append(file.name)
            // Every file is labelled image/jpeg, whatever its real format.
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            multipartBodyMap[stringBuilder.toString()] = requestBody

        }
        // The loading indicator covers only the upload. Each of the three callbacks dismisses it,
        // and addPurchase shows none.
        showLoading()
        ApiServerResponse.getInstence().uploadArr(multipartBodyMap, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this@ProcurementActivity) {
            override fun onSuccess(bean: BaseResponse<UploadImageBean>) {
                dismissLoading(null)
                // The url from the upload response becomes the img field of the purchase.
                addPurchase(bean.data.url)
            }

            override fun onServiceError(bean: BaseResponse<UploadImageBean>) {
                showToast(this@ProcurementActivity, bean.msg)
                dismissLoading(null)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading(null)
                ExceptionHandle.handleException(e)
            }
        })
    }

    /*
    * 发布采购
    * */
    private fun addPurchase(img: String) {
        // Text fields are sent as entered, while the country, province, city and type are sent as
        // ints.
        val map = HashMap<String, Any>()
        map["purchase_type"] = purchaseType//采购类型
        map["origin"] = place.text.toString()//产地
        map["goods_price"] = price.text.toString()//商品单价
        map["company"] = co_name.text.toString()//公司名称
        map["goods_name"] = pro_name.text.toString()//商品名称
        map["end_time"] = time_tv.text.toString()//结束时间
        map["goods_num"] = num.text.toString()//采购数量
        map["email"] = mail_et.text.toString()//邮箱
        map["description"] = des.text.toString()//商品描述
        map["country"] = coId//国家
        map["province"] = leftId//省份
        // rightId can be 0 here when no city was picked under the province.
        map["city"] = rightId//城市
        map["port"] = port.text.toString()//口岸
        map["address"] = address.text.toString()//地址
        map["img"] = img

        ApiServerResponse.getInstence().addPurchase(map, object : RetrofitObserver<BaseResponse<String>>(this@ProcurementActivity) {
            override fun onSuccess(bean: BaseResponse<String>) {
                showToast(this@ProcurementActivity, bean.msg)
                // The screen closes only on success; on a service or network error it stays open
                // with its input intact.
                this@ProcurementActivity.finish()
            }

            override fun onServiceError(bean: BaseResponse<String>) {
                showToast(this@ProcurementActivity, bean.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /*
   * //获取省份城市列表
   * */
    private fun getCountryList() {
        val map = HashMap<String, Any>()
        map["id"] = coId
        ApiServerResponse.getInstence().getCountryList(map, object : RetrofitObserver<BaseResponse<CountryEntity>>(this@ProcurementActivity) {
            override fun onSuccess(bean: BaseResponse<CountryEntity>) {
                // The list is force-unwrapped, so a success response without a list throws here.
                showCityDialog(bean.data.list!!)
            }

            override fun onServiceError(bean: BaseResponse<CountryEntity>) {
                showToast(this@ProcurementActivity, bean.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /*
    * 展示城市选择框
    * */
    private fun showCityDialog(cityList: MutableList<CountryEntity.DataBean>) {
        // The dialog does not return a value here; the choice comes back through a CityEvent
        // handled by getCityEventResult.
        CityDialog(cityList, this@ProcurementActivity).show()
    }

    //接收省份城市切换
    @Subscribe
    fun getCityEventResult(cityEvent: CityEvent) {
        // The left item is always read, and its name is force-unwrapped.
        leftId = cityEvent.leftItem.id
        leftName = cityEvent.leftItem.name!!
        // The right item may be missing; rightId and rightName are then cleared.
        if (cityEvent.rightItem != null) {
            rightId = cityEvent.rightItem.id
            rightName = cityEvent.rightItem.name!!
        } else {
            rightId = 0
            rightName = ""
        }
        // The names are joined with no separator. For example, a left name A and a right name B
        // show as AB, and a missing right item shows just A.
        city_tv?.text = leftName + rightName
    }

    /*
    * activity跳转页面->回调
    * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_CODE_1 is the country picker and RESULT_CODE_2 is the image picker, matching the
        // request codes used earlier.
        if (requestCode == Constants.RESULT_CODE_1) {
            if (data != null) {
                val newCoId = data.getIntExtra("co_id", 0)
                // Picking a different country invalidates the province and city, so they are
                // cleared. Re-picking the same country keeps them.
                if (newCoId != coId) {
                    leftId = 0
                    rightId = 0
                    leftName = ""
                    rightName = ""
                    city_tv?.text = ""
                }
                // A missing co_id extra yields 0, which the later checks treat as no country.
                coId = newCoId
                coName = data.getStringExtra("co_name")
                country_tv?.text = coName
            }
        } else if (requestCode == Constants.RESULT_CODE_2) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val paths = Matisse.obtainPathResult(data)
                    // New picks are appended to the existing list, and the picker was limited to
                    // the free slots, which keeps the total at 6 or fewer.
                    pathResult.addAll(paths)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
