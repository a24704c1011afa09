/*
 * Loads one order by its id and shows an evaluation card for each ordered good, with an image, a
 * title, a text box, a star bar and a strip for picking up to six photos. The text, stars and
 * picked photo paths go into `commentInfo`, whose indexes match the card order. On confirm, every
 * entry is checked for text and at least one star. Each good that has photos then gets one upload
 * request, and the evaluations are posted only after the last upload succeeds. Submissions are
 * counted, and once every good has been submitted the success screen opens.
 */
package com.prirerex.fubao.ui.activity.my.order

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.prirerex.fubao.Constants
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.OrderEntity
import com.prirerex.fubao.bean.OrderEvaluateEntity
import com.prirerex.fubao.bean.UploadImageBean
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.setTextChangeListener
import com.prirerex.fubao.showToast
import com.prirerex.fubao.utils.glide.GlideUtils
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import com.prirerex.fubao.widget.StarBar
import com.prirerex.fubao.widget.WarpLinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_my_order_to_evaluate.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Description:  评论页面
 */
class MyOrderToEvaluateActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "order_id" extra and left at 0 when the intent has no extras; it is sent with
     * the order request and with every evaluation.
     */
    private var orderId = 0
    private var orderInfo = OrderEntity()
    /**
     * One picture container is appended per good as the cards are built, so an index into this
     * list addresses the same good as an index into `commentInfo`.
     */
    private val imgView = ArrayList<WarpLinearLayout>()
    /**
     * One entry per good, filled in live by the text and star listeners; index i belongs to the
     * i-th card in `recycler`.
     */
    var commentInfo = ArrayList<OrderEvaluateEntity>()
    private var mUploadAttrListener: UploadAttrListener? = null
    private var goodId = 0
    /**
     * Counts uploads that have succeeded in the current confirm round and is compared against the
     * number of goods that have photos.
     */
    var imgRunCount = 0
    /**
     * Index of the good whose add tile last opened the picker; `onActivityResult` reads it because
     * the picker result carries no index of its own.
     */
    var imgViewIndex = 0
    /**
     * Counts successful evaluation posts; the success screen opens only when it reaches the size
     * of `commentInfo`.
     */
    private var evaluateRunCount = 0

    override fun layoutId(): Int {
        return R.layout.activity_my_order_to_evaluate
    }

    fun setOnUploadAttr(listener: UploadAttrListener) {
        this.mUploadAttrListener = listener
    }

    interface UploadAttrListener {
        fun onSureListener()
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            orderId = bundle.getInt("order_id")
        }
        mTopBar.setTitle(getString(R.string.fabiaopingjia))
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mLayoutStatusView = multipleStatusView
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    /**
     * On success it stores the order and builds the cards; on either kind of failure it shows the
     * error state of `multipleStatusView` instead.
     */
    override fun initData() {

        showLoading()
        val map = HashMap<String, Any>()
        map["order_id"] = orderId
        ApiServerResponse.getInstence()
            .getOrderInfo(map, object : RetrofitObserver<BaseResponse<OrderEntity>>(this) {
                override fun onSuccess(response: BaseResponse<OrderEntity>) {
                    dismissLoading()
                    orderInfo = response.data
                    setChildView()
                }

                override fun onServiceError(response: BaseResponse<OrderEntity>) {
                    dismissLoading()
                    multipleStatusView?.showError()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    multipleStatusView?.showError()
                }

            })

    }

    /**
     * Validation stops at the first bad entry, and its 1-based position goes into the toast. For
     * example, with three goods where the second has empty text, the toast names 2 and nothing is
     * sent.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.confirm -> {
                if (commentInfo.size > 0) {
                    //是否都填写了评论
                    var hasComment = true
                    for (i in 0 until commentInfo.size) {
                        val data = commentInfo[i]
                        if (null == data.comment || "" == data.comment) {
                            hasComment = false
                            showToast(this, getString(R.string.qingduidi) + (i + 1) + getString(R.string.jinxingpingjia))
                            break
                        } else {
                            if (data.goods_evaluation >= 1) {

                            } else {
                                hasComment = false
                                showToast(this, getString(R.string.qingduidi) + (i + 1) + getString(R.string.jinxingpingfen))
                                break
                            }
                        }
                    }

                    if (hasComment) {
                        // Reset so that a confirm after an earlier failed round counts its
                        // submissions from zero again.
                        evaluateRunCount = 0
                        //商品是否已选择图片
                        var hasImg = false
                        // Number of goods with at least one photo, which equals the number of
                        // upload requests. With photos on goods 0 and 2 of three, it is 2, and the
                        // evaluations go out after the second upload succeeds.
                        var hasImgSize = 0
                        for (o in commentInfo) {

                            if (o.img_list.size > 0) {
                                hasImg = true
                                hasImgSize++
                            }
                        }

                        if (hasImg) {
                            imgRunCount=0
                            //有图片上传
                            for (i in 0 until commentInfo.size) {
                                val bean = commentInfo[i]

                                if (bean.img_list.size > 0) {
                                    // One request per good carries all of that good's paths
                                    // together.
                                    updateImgs(hasImgSize, i, bean.img_list)
                                }
                            }
                        } else {
                            //无图上传

                            for (item in commentInfo) {
                                // Without photos, each good is posted at once and the submission
                                // counter alone decides when to finish.
                                orderEvaluation(item)
                            }
                        }

                    }
                }

            }
        }
    }

    /**
     * Rebuilds one good's strip from `pathResult`, adding a thumbnail with a delete button per
     * path and then the add tile. The delete removes path i from the same list and calls this
     * method again, so the remaining thumbnails are rebuilt with their new positions.
     */
    private fun loadSystemImg(imgIndex: Int, imgFlexBox: WarpLinearLayout, pathResult: ArrayList<String>?) {
        if (imgFlexBox.childCount > 0) {
            imgFlexBox.removeAllViews()
        }
        var img_total_number = 0
        //展示选择的图片
        if (pathResult != null) {
            img_total_number = pathResult.size

            for (i in pathResult.indices) {
                val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val stickyHeader = view.findViewById<ImageView>(R.id.img)
                val iv_del = view.findViewById<ImageView>(R.id.del)
                Glide.with(this)
                    .load(pathResult[i])
                    .into(stickyHeader)
                iv_del.setOnClickListener {
                    pathResult.removeAt(i)
                    loadSystemImg(imgIndex, imgFlexBox, pathResult)
                }
                imgFlexBox.addView(view)
            }
        }
        val view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        //最多添加6张图片
        if (6 != img_total_number) {
            val choose_img = view.findViewById<RelativeLayout>(R.id.choose_img)
            val index_tv = view.findViewById<TextView>(R.id.index_tv)
            // The good's index is stored as the TextView's id so that the click handler below can
            // read it back.
            index_tv.id = imgIndex
            imgFlexBox.addView(view)
            choose_img.setOnClickListener {
                addSubscribe(
                    RxPermissions(this)
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .subscribe {
                            // If any of the three permissions is denied, nothing happens.
                            if (!it) return@subscribe
                            // The picker is limited to the free slots: with 2 photos already
                            // chosen it allows 4, and on the first build, where the list is null,
                            // it allows 6.
                            val lastImgCount =
                                if (pathResult != null) 6 - pathResult.size else 6
                            imgViewIndex = index_tv.id
                            PictureSelectUtils.SelectSystemPhoto(
                                this,
                                Constants.RESULT_CODE_1,
                                lastImgCount
                            )
                        }
                )
            }
        }

    }

    /**
     * Builds one card per entry in `order_goods`, creating that good's `OrderEvaluateEntity` and
     * linking its listeners to it.
     */
    private fun setChildView() {
        if (recycler.childCount > 0) {
            recycler.removeAllViews()
        }

        commentInfo.clear()
        // Replaced by a fresh list sized to the number of goods, so entries from an earlier build
        // do not stay.
        commentInfo = ArrayList(orderInfo.order_goods.size)

        for (i in 0 until orderInfo.order_goods.size) {
            val bean = OrderEvaluateEntity()
            val good = orderInfo.order_goods[i]
            val item = LayoutInflater.from(baseContext)
                .inflate(R.layout.item_my_order_evaluate, null)
            val imageView = item.findViewById<ImageView>(R.id.image)
            var title = item.findViewById<TextView>(R.id.title)
            GlideUtils.showImageView(
                baseContext,
                R.mipmap.ic_placeholder_1_1,
                good.images,
                imageView
            )
            title.text = good.goods_name

            var context = item.findViewById<EditText>(R.id.context)
            //添加编辑内容监听
            context.setTextChangeListener {
                bean.comment = context.text.toString()
            }
            var imgFlexBox = item.findViewById<WarpLinearLayout>(R.id.flexboxLayout)
            imgView.add(imgFlexBox)

            var goodsStarBar = item.findViewById<StarBar>(R.id.goods_star_bar)
            // Integer marks; the listener below also truncates the float mark with `toInt()`.
            goodsStarBar.setIntegerMark(true)
            //属性赋值
            bean.order_id = orderId
            bean.goods_id = good.goods_id
            bean.sku_id = good.sku_id
            goodsStarBar.setOnStarChangeListener(object : StarBar.OnStarChangeListener {
                override fun onStarChange(mark: Float) {
                    //商品星级
                    bean.goods_evaluation = mark.toInt()
                }

            })
            // Inserting at i in both `commentInfo` and `recycler` keeps entry and card indexes
            // aligned.
            commentInfo.add(i, bean)
            recycler.addView(item, i)

            //加载系统图片控件
            loadSystemImg(i, imgFlexBox, null)

        }
    }

    /**
     * The key packs a filename into the part name, so each file goes out as a "files[]" part named
     * by its position and file name and typed image/jpeg. On success the returned url becomes that
     * good's `img`, and when `imgRunCount` reaches `hasImgSize` every good is posted.
     */
    private fun updateImgs(hasImgSize: Int, index: Int, paths: MutableList<String>): Int {
        val map = HashMap<String, RequestBody>()
        for (i in paths.indices) {
            val file = File(paths[i])
            map["files[]\"; filename=\"" + i + "_" + file.name] =
                RequestBody.create(MediaType.parse("image/jpeg"), file)
        }

        // On the success path the loading view is not dismissed here; the evaluation callbacks
        // dismiss it later.
        showLoading()
        ApiServerResponse.getInstence().uploadArr(map, object : RetrofitObserver<BaseResponse<UploadImageBean>>(this) {
            override fun onSuccess(response: BaseResponse<UploadImageBean>) {
                commentInfo[index].img = response.data.url
                imgRunCount++
                if (hasImgSize == imgRunCount) {
                    //所有图片上传完成后提交全部评价
                    for (item in commentInfo) {
                        orderEvaluation(item)
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<UploadImageBean>) {
                showToast(this@MyOrderToEvaluateActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
        return imgRunCount
    }

    /**
     * Posts one good; the parameter shadows the field, so the total is read through the qualified
     * `this`. The `!!` on `comment` relies on confirm having already rejected null text. With
     * three goods, the first two successes return early and the third shows the message, finishes
     * the page and opens the success screen with type 1.
     */
    public fun orderEvaluation(commentInfo: OrderEvaluateEntity) {
        val bundle = Bundle()
        val map = HashMap<String, Any>()
        map["order_id"] = orderId
        map["goods_id"] = commentInfo.goods_id
        map["commentimages"] = commentInfo.img
        map["note"] = commentInfo.comment!!
        map["star"] = commentInfo.goods_evaluation
        map["sku_id"] = commentInfo.sku_id
        ApiServerResponse.getInstence().orderEvaluation(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                dismissLoading()
                evaluateRunCount++
                if (evaluateRunCount < this@MyOrderToEvaluateActivity.commentInfo.size) return
                showToast(this@MyOrderToEvaluateActivity, response.msg)
                finish()
                bundle.putInt("type", 1)
                startActivity(
                    Intent(baseContext, EvaluateSuccessActivity::class.java)
                        .putExtras(bundle)
                )
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@MyOrderToEvaluateActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })

    }

    /**
     * Appends the picked paths to the `img_list` of the good at `imgViewIndex` and redraws its
     * strip from that same list, so deletes made in the strip edit the stored list. Exceptions are
     * only printed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            Constants.RESULT_CODE_1 ->
                //处理选择的照片的地址
                try {
                    if (Matisse.obtainPathResult(data) != null) {
                        val pathList = Matisse.obtainPathResult(data)
                        commentInfo[imgViewIndex].img_list.addAll(pathList)
                        loadSystemImg(imgViewIndex, imgView[imgViewIndex], commentInfo[imgViewIndex].img_list)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        when (requestCode) {
            Constants.RESULT_CODE_1 -> {
            }
        }
    }

    /**
     * Overloads `Activity.getString` by parameter type and joins items with commas, for example
     * ["a","b"] gives ",a,b" and then "a,b", while an empty list gives an empty result.
     */
    private fun getString(list: ArrayList<String>): String {
        var ret = ""
        for (item in list) {
            ret += ("," + item)
        }
        if (ret.isNotEmpty()) {
            ret = ret.substring(1)
        }
        return ret
    }
}
