/*
 * Screen for creating a new delivery address or editing and deleting an existing one. A nonzero
 * "address_id" in the launching intent switches it to edit mode: the record is fetched, the form
 * is filled and the delete button is shown. The region picker popup and the server record both
 * write into the same province, city and area name and id fields, which the save button reads when
 * it builds the request map. The label buttons go through changeSelected, which keeps at most one
 * label view checked. The mLabel text set alongside them is sent as "label".
 */
package com.prirerex.fubao.ui.activity.my.address

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.AddressInfoEntity
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast
import com.prirerex.fubao.widget.BillTypeText
import com.prirerex.fubao.widget.PickerAddressView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_my_address_details.*

class AddressDetailsActivity : BaseActivity(), View.OnClickListener {
    // State of the default switch, sent as is_default 1 or 0; the switch image has to be updated
    // with it by hand.
    private var isPushOn: Boolean = false
    // Province, city and area ids and names below stay 0 and "" until the picker or the loaded
    // record sets them. Save does not check them directly; it relies on city_tv being non-empty.
    private var leftId = 0
    private var rightId = 0
    private var secondId = 0
    private var leftName: String = ""
    private var rightName: String = ""
    private var secondName: String = ""
    // 0 means a new address; any other value is the id of the record being edited and also picks
    // editAddress over addAddress on save.
    private var addressId = 0
    // Last record returned by getAddressInfo.
    private var item = AddressInfoEntity()
    private var provinceId = ""
    private var cityId = ""
    private var countyId = ""

    override fun layoutId(): Int = R.layout.activity_my_address_details

    override fun initView() {
        mTopBar.setTitle("新增地址")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mLayoutStatusView = multipleStatusView
        // With no extras, addressId stays 0 and the screen behaves as a new-address form.
        val extras = intent.extras
        if (extras != null) {
            addressId = extras.getInt("address_id", 0)
        }
        // Only in edit mode is the delete button made visible and the record loaded.
        if (addressId != 0) {
            del_address.visibility = View.VISIBLE
            getAddressInfo()
        }
        // On save, the form is validated first; nothing is sent unless checkInfo returns true.
        mTopBar.addRightTextButton("保存", R.id.right).setOnClickListener {
            if (checkInfo()) {
                val map = HashMap<String, Any>()
                map["name"] = name.text.toString()
                map["phone"] = phone.text.toString()
                map["province"] = leftName!!
                map["city"] = rightName!!
                map["area"] = secondName!!
                map["address"] = address.text.toString()
                map["is_default"] = if (isPushOn) 1 else 0
                map["province_id"] = leftId
                map["city_id"] = rightId
                map["area_id"] = secondId
                // The label key is left out of the map entirely when no label was picked or
                // loaded.
                if(mLabel!=""){
                    map["label"] = mLabel!!
                }
                // The loading view is shown before either request; the callbacks dismiss it on
                // failure.
                showLoading()
                if (addressId == 0) {
                    addAddress(map)
                } else {
                    editAddress(map)
                }
            }
        }
        city_lay.setOnClickListener(this)
        iv_default_switch.setOnClickListener(this)
        del_address.setOnClickListener(this)
        type_home.setOnClickListener(this)
        type_company.setOnClickListener(this)
        type_school.setOnClickListener(this)
    }

    override fun initData() {

    }

    // A null view throws here because of v!!.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.city_lay -> {
                getCountryList()
            }
            // Each tap flips isPushOn and swaps the switch image to match.
            R.id.iv_default_switch -> {
                if (isPushOn) {
                    isPushOn = false
                    iv_default_switch.setImageResource(R.mipmap.ic_unselected_swith)
                } else {
                    isPushOn = true
                    iv_default_switch.setImageResource(R.mipmap.ic_selected_swith)
                }
            }
            R.id.del_address -> {
                deleteAddressDialog()
            }
            // Positions 0, 1 and 2 identify home, company and school in changeSelected, and mLabel
            // gets the matching label text.
            R.id.type_home->{
                changeSelected(0,type_home)
                mLabel = "家"
            }R.id.type_company->{
                changeSelected(1,type_company)
                mLabel = "公司"
            }R.id.type_school->{
                changeSelected(2,type_school)
                mLabel = "学校"
            }
        }
    }

    // Fields are checked in order (name, phone, region text, detail address), and only the first
    // empty one gets a toast. Whitespace-only input counts as empty, and the phone format is not
    // checked.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(name.text.toString())) {
            showToast(this, getString(R.string.address_people_edit))
            return false
        }
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, getString(R.string.address_phone_edit))
            return false
        }
        if (StringUtils.isTrimEmpty(city_tv.text.toString())) {
            showToast(this, getString(R.string.address_country_edit))
            return false
        }
        if (StringUtils.isTrimEmpty(address.text.toString())) {
            showToast(this, getString(R.string.address_des_edit))
            return false
        }
        return true
    }

    /**
     * 新增地址
     */
    private fun addAddress(map: HashMap<String, Any>) {
        // On success a toast is shown and the screen closes. On a server or network error the
        // loading view is dismissed and the message is shown.
        ApiServerResponse.getInstence().addAddress(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@AddressDetailsActivity, "保存成功")
                this@AddressDetailsActivity.finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@AddressDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })

    }

    override fun start() {
        initData()
    }

    // Fetches the record by id and copies every field into the form and the state fields that save
    // reads. The !! on province, city, area and label throws if the server sends null.
    private fun getAddressInfo() {
        val map = HashMap<String, Any>()
        map["id"] = addressId
        ApiServerResponse.getInstence().getAddressInfo(map, object : RetrofitObserver<BaseResponse<AddressInfoEntity>>(this) {
            override fun onSuccess(response: BaseResponse<AddressInfoEntity>) {
                item = response.data
                name.setText(item.name)
                phone.setText(item.phone)
                leftId = item.province_id
                leftName = item.province!!
                rightId = item.city_id
                rightName = item.city!!
                secondId = item.area_id
                secondName = item.area!!
                // Shown as the three names joined by single spaces, e.g. "A B C".
                city_tv.text = "${leftName} ${rightName} $secondName"
                // A label other than the three known texts checks no button and leaves mLabel
                // unchanged.
                when {
                    item.label!! == "家" -> {
                        changeSelected(0,type_home)
                        mLabel = item.label!!
                    }
                    item.label!! == "公司" -> {
                        changeSelected(1,type_company)
                        mLabel = item.label!!
                    }
                    item.label!! == "学校" -> {
                        changeSelected(2,type_school)
                        mLabel = item.label!!
                    }
                }
                address.setText(item.address)
                // Only is_default equal to 1 turns the switch on; any other value turns it off.
                if (1 == item.is_default) {
                    isPushOn = true
                    iv_default_switch.setImageResource(R.mipmap.ic_selected_swith)
                } else {
                    isPushOn = false
                    iv_default_switch.setImageResource(R.mipmap.ic_unselected_swith)
                }
            }

            override fun onServiceError(response: BaseResponse<AddressInfoEntity>) {
                showToast(this@AddressDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Same map as addAddress plus "id", so the server updates that record instead of creating one.
    private fun editAddress(map: HashMap<String, Any>) {
        map["id"] = addressId
        ApiServerResponse.getInstence().editAddress(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@AddressDetailsActivity, "保存成功")
                this@AddressDetailsActivity.finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismiss()
                showToast(this@AddressDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismiss()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Asks for confirmation. "否" only closes the dialog; "是" closes it and then calls
    // deleteAddress.
    private fun deleteAddressDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("确定是否删除")
                .addAction("否") { dialog, index -> dialog.dismiss() }
                .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    dialog.dismiss()
                    deleteAddress()
                }
                .create(R.style.QMUI_Dialog).show()
    }

    /**
     * 删除
     */
    private fun deleteAddress() {
        val map = HashMap<String, Any>()
        // The single id is sent under the key "ids".
        map["ids"] = addressId
        ApiServerResponse.getInstence().deleteAddress(map, object : RetrofitObserver<BaseResponse<String>>(this) {
            override fun onSuccess(response: BaseResponse<String>) {
                showToast(this@AddressDetailsActivity, "删除成功")
                this@AddressDetailsActivity.finish()
            }

            override fun onServiceError(response: BaseResponse<String>) {
                showToast(this@AddressDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 弹出省市区选择
     */
    private fun getCountryList() {
        // A new popup is built on every tap of the region row and fills the whole screen.
        val popupWindow = PopupWindow(this)
        val view = LayoutInflater.from(this)
                .inflate(R.layout.pop_address_picker, null, false)
        val firstLay = view.findViewById<RelativeLayout>(R.id.first_lay)
        val apvAddress = view.findViewById<PickerAddressView>(R.id.apvAddress)
        apvAddress.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener {
            override fun onSureClick(
                    province: String?, city: String?, district: String?, provinceId: Int, cityId: Int, districtId: Int
            ) {
                // On confirm, all three names and ids are stored together so save sends a
                // consistent region. The !! throws if the picker passes a null name.
                leftName = province!!
                leftId = provinceId
                rightName = city!!
                rightId = cityId
                secondName = district!!
                secondId = districtId
                // Shows the new region text, which is what checkInfo tests for.
                city_tv.setText(province + " " + city + " " + district)
                popupWindow.dismiss()
            }

            // Cancel leaves the previously chosen region untouched.
            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.showAtLocation(firstLay, Gravity.END, 0, 0)
    }

    /**
     * 改变选择
     */
    private var mSelectedType = ArrayList<BillTypeText>()
    // -1 means no label button is checked.
    private var mSelectedPosition = -1
    // Empty means no label, and then save omits the label key.
    private var mLabel:String =""
    // Tapping the already selected position returns early, so a second tap does not uncheck it.
    // Otherwise the old view is unchecked and dropped, and the new one is checked and stored.
    // Example: home (0) is checked and company (1) is tapped. Home is unchecked and removed,
    // company is checked and added, and mSelectedPosition becomes 1. Passing -1 only clears the
    // selection.
    private fun changeSelected(position: Int, view: BillTypeText?) {
        if (mSelectedPosition == position) {
            return
        }
        if (mSelectedType.size > 0) {
            mSelectedType[0].setChecked(false)
            mSelectedType.removeAt(0)
        }
        if (position == -1) {
            view?.setChecked(false)
        } else if (view != null) {
            view.setChecked(true)
            mSelectedType.add(view)
        }
        mSelectedPosition = position
    }
}
