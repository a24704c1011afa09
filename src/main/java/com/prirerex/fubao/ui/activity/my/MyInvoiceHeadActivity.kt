/*
 * Lets the user create a new invoice header or edit an existing one, depending on whether the
 * intent extras carry a non-empty "ids" string. initView reads that id, relabels the submit button
 * in edit mode, and wires the personal/company radio group and the default toggle. In edit mode,
 * initData loads the saved header and fills the form. Tapping the button reads the radio state
 * into type, validates, builds a request map and sends it to the add or edit endpoint, closing the
 * screen on success. The isDefault flag is shared by the toggle, the loaded data and the submitted
 * map.
 */
package com.prirerex.fubao.ui.activity.my

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.bean.InvoiceHeadInfo
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.showToast

class MyInvoiceHeadActivity : BaseActivity(), View.OnClickListener {

    /**
     * Whether this header is marked as default. The toggle image flips it, loaded data with status
     * 1 sets it to true, and it is sent as the status field on submit. The toggle's image resource
     * is swapped each time so the icon mirrors this flag.
     */
    private var isDefault: Boolean = false;
    /**
     * 1 while rb_0 is checked, 2 otherwise. Type 2 adds the company fields: tax number, bank,
     * bank account, address and phone.
     */
    private var type = 1;
    /**
     * Id of the header being edited, taken from the "ids" extra. Empty means create mode, which
     * decides the button label, whether initData loads anything and which endpoint onClick calls.
     */
    private var id = "";
    override fun layoutId(): Int {
        return R.layout.activity_my_invoice_head;
    }

    override fun initView() {
        mTopBar.setTitle("开票信息");
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val bundle = intent.extras;
        if (null != bundle) {
            // The default argument keeps id empty when the extra is absent, so a missing extra
            // falls into create mode.
            id = bundle.getString("ids", "");
        }
        if (id != "") {
            val btn = findViewById<TextView>(R.id.btn);
            btn.setText("确认修改");
        }
        findViewById<TextView>(R.id.btn).setOnClickListener(this);
        val group = findViewById<RadioGroup>(R.id.tab_layout);
        // This listener only toggles the visibility of the company block. The type field is not
        // changed here; getType re-reads it from rb_0 at submit time.
        group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                if (p0!!.checkedRadioButtonId == R.id.rb_0) {
                    val ll = findViewById<LinearLayout>(R.id.ll_company_info)
                    ll.visibility = View.GONE;
                } else {
                    val ll = findViewById<LinearLayout>(R.id.ll_company_info)
                    ll.visibility = View.VISIBLE;
                }
            }
        })
        val view = findViewById<ImageView>(R.id.rb_invoice_header);
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Each tap flips isDefault and swaps the icon to match: false to true shows
                // ic_selected_nor, and true to false shows ic_unselected_nor.
                if (!isDefault) {
                    isDefault = true;
                    val view = findViewById<ImageView>(R.id.rb_invoice_header);
                    view.setImageResource(R.mipmap.ic_selected_nor);
                } else {
                    isDefault = false;
                    val view = findViewById<ImageView>(R.id.rb_invoice_header);
                    view.setImageResource(R.mipmap.ic_unselected_nor);
                }
            }
        })
    }

    override fun initData() {
        val map = HashMap<String, Any>();
        map["id"] = id;
        // Loads only in edit mode; in create mode no request is made and the form keeps whatever
        // the layout provides.
        if (id != "") {
            showLoading();
            ApiServerResponse.getInstence().userInvoiceInfo(map, object : RetrofitObserver<BaseResponse<InvoiceHeadInfo>>(this) {
                override fun onSuccess(response: BaseResponse<InvoiceHeadInfo>) {
                    // Every callback calls dismiss so the loader opened by showLoading closes
                    // whether the request succeeds, is rejected or fails.
                    dismiss();
                    val info = response.data;
                    val et = findViewById<EditText>(R.id.name);
                    et.setText(info.invoice_title);
                    // Only status 1 sets the default flag. Any other value leaves isDefault as it
                    // was: false, unless the user has already tapped the toggle.
                    if (info.status == 1) {
                        isDefault = true;
                        val view = findViewById<ImageView>(R.id.rb_invoice_header);
                        view.setImageResource(R.mipmap.ic_selected_nor);
                    }
                    val et_email = findViewById<EditText>(R.id.email);
                    et_email.setText(info.email);
                    // Company fields are filled only for type 2. Checking rb_1 makes getType
                    // return 2 at submit, so the values loaded here are sent back with the edit.
                    if (info.type == 2) {
                        val ll = findViewById<LinearLayout>(R.id.ll_company_info)
                        ll.visibility = View.VISIBLE;
                        val rb = findViewById<RadioButton>(R.id.rb_1);
                        rb.isChecked = true;
                        val et_ivn_no = findViewById<EditText>(R.id.inv_num);
                        et_ivn_no.setText(info.invoice_txa);
                        val et_bank = findViewById<EditText>(R.id.bank);
                        et_bank.setText(info.bank);
                        // bank_no is written only when non-null; otherwise the account field is
                        // left untouched.
                        if (info.bank_no != null) {
                            val et_account = findViewById<EditText>(R.id.account);
                            et_account.setText(info.bank_no!!);
                        }
                        val et_address = findViewById<EditText>(R.id.address);
                        et_address.setText(info.enterprise_address);
                        val et_phone = findViewById<EditText>(R.id.phone);
                        et_phone.setText(info.enterprise_mobile);
                    }
                }

                override fun onServiceError(response: BaseResponse<InvoiceHeadInfo>) {
                    dismiss();
                    showToast(this@MyInvoiceHeadActivity, response.msg);
                }

                override fun onNetError(e: Throwable) {
                    dismiss();
                    ExceptionHandle.handleException(e);
                }
            })
        }
    }

    override fun start() {

    }


    override fun onClick(p0: View?) {
        // type is refreshed before checkInfo runs, because checkInfo uses it to decide whether the
        // tax number is required.
        type = getType();
        when (p0!!.id) {
            R.id.btn -> {
                if (checkInfo()) {
                    val map = HashMap<String, Any>();
                    map["type"] = type;
                    map["invoice_type"] = "电子发票";
                    var et = findViewById<EditText>(R.id.name);
                    map["invoice_title"] = et.text.toString().trim();
                    map["status"] = isDefault;
                    val et_email = findViewById<EditText>(R.id.email);
                    map["email"] = et_email.text.toString().trim();
                    // Company fields are sent only for type 2, so a header switched to personal is
                    // submitted without them even if the hidden fields still hold text. Unlike the
                    // title and email, these values are not trimmed.
                    if (type == 2) {
                        val ivn_no = findViewById<EditText>(R.id.inv_num);
                        map["invoice_txa"] = ivn_no.text.toString();
                        val bank = findViewById<EditText>(R.id.bank);
                        map["bank"] = bank.text.toString();
                        val account = findViewById<EditText>(R.id.account);
                        map["bank_no"] = account.text.toString();
                        val address = findViewById<EditText>(R.id.address);
                        map["enterprise_address"] = address.text.toString();
                        val phone = findViewById<EditText>(R.id.phone);
                        map["enterprise_mobile"] = phone.text.toString();
                    }
                    // An empty id means create. Otherwise the id is added to the map so the edit
                    // endpoint knows which header to update.
                    if (id == "") {
                        addInvoiceManagement(map);
                    } else {
                        map["id"] = id;
                        editInvoiceHead(map);
                    }
                }
            }
        }
    }

    /**
     * Checks the title, then the tax number (type 2 only), then the email, and stops at the first
     * blank one with a toast. Blank means empty or whitespace only, per StringUtils.isTrimEmpty.
     * Bank, account, address and phone are never checked. Example: type 1 with a title and an
     * email passes even when inv_num is empty.
     */
    private fun checkInfo(): Boolean {
        val et = findViewById<EditText>(R.id.name);
        if (StringUtils.isTrimEmpty(et.text.toString())) {
            showToast(this, "请输入发票抬头")
            return false;
        }
        if (type == 2) {
            val et_inv_no = findViewById<EditText>(R.id.inv_num);
            if (StringUtils.isTrimEmpty(et_inv_no.text.toString())) {
                showToast(this, "请输入纳税人识别号")
                return false;
            }
        }
        val et_email = findViewById<EditText>(R.id.email);
        if (StringUtils.isTrimEmpty(et_email.text.toString())) {
            showToast(this, "请输入邮箱")
            return false;
        }
        return true;
    }

    /**
     * Posts a new header. On success it shows the server message and finishes; on a service error
     * it only shows the message, so the form stays open for correction. No loader is shown here,
     * unlike in initData.
     */
    private fun addInvoiceManagement(map: HashMap<String, Any>) {
        ApiServerResponse.getInstence().userInvoiceAdd(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@MyInvoiceHeadActivity, response.msg);
                finish();
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@MyInvoiceHeadActivity, response.msg);
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e);
            }
        })
    }

    /**
     * Same flow as addInvoiceManagement but against the edit endpoint; the map must already carry
     * the id.
     */
    private fun editInvoiceHead(map: HashMap<String, Any>) {
        ApiServerResponse.getInstence().userInvoiceEdit(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@MyInvoiceHeadActivity, response.msg);
                finish();
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@MyInvoiceHeadActivity, response.msg);
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e);
            }
        })
    }

    /**
     * Returns 1 when rb_0 is checked and 2 in any other state, including when no button is
     * checked.
     */
    private fun getType(): Int {
        val v = findViewById<RadioButton>(R.id.rb_0);
        return if (v.isChecked) {
            1;
        } else {
            2;
        }

    }
}
