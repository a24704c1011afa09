/*
 * Shows the signed-in user's profile page. It loads the user's record from the server, fills the
 * header and the four count tiles from it, and stores some of its fields in UserSession. One click
 * handler routes every tappable row to its screen. The last loaded record is kept in userInfo,
 * which the invite, settlement and customer service actions read. The record is fetched again on
 * lazy load, whenever the hidden fragment is shown again, and on the resume after any click.
 */
package com.prirerex.fubao.ui.fragment.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.fubao.showToast
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseFragment
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.bean.UserEntity
import com.prirerex.fubao.event.MsgNumEvent
import com.prirerex.fubao.net.ApiServerResponse
import com.prirerex.fubao.net.BaseResponse
import com.prirerex.fubao.net.RetrofitObserver
import com.prirerex.fubao.net.exception.ExceptionHandle
import com.prirerex.fubao.ui.activity.home.MessageActivity
import com.prirerex.fubao.ui.activity.my.AccountActivity
import com.prirerex.fubao.ui.activity.my.FeedbackActivity
import com.prirerex.fubao.ui.activity.my.FootPrintActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity
import com.prirerex.fubao.ui.activity.my.MyAfterSaleActivity
import com.prirerex.fubao.ui.activity.my.MyCollectionActivity
import com.prirerex.fubao.ui.activity.my.MyDonationActivity
import com.prirerex.fubao.ui.activity.my.MyInvoiceActivity
import com.prirerex.fubao.ui.activity.my.MySeedActivity
import com.prirerex.fubao.ui.activity.my.MyTeamActivity
import com.prirerex.fubao.ui.activity.my.SettingActivity
import com.prirerex.fubao.ui.activity.my.UserInfoActivity
import com.prirerex.fubao.ui.activity.my.address.AddressListActivity
import com.prirerex.fubao.ui.activity.my.apply.MyApplyActivity
import com.prirerex.fubao.ui.activity.my.apply.ResidenceApplyActivity
import com.prirerex.fubao.ui.activity.my.donation.DonationToMeActivity
import com.prirerex.fubao.ui.activity.my.order.MyOrderActivity
import com.prirerex.fubao.ui.dialog.InvitationCodeDialog
import com.prirerex.fubao.utils.glide.GlideUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), View.OnClickListener {
    // Set by every click in onClick and cleared in onResume. This makes returning from a launched
    // screen reload user info exactly once. If a click only opens a dialog, the flag stays set
    // until the next onResume.
    private var isResume: Boolean = false
    // Holds a default UserEntity until the first successful getUserInfo. Actions that read it
    // before then get the default field values.
    private var userInfo = UserEntity()

    companion object {
        // Creates the fragment with an empty argument bundle. The title parameter is not stored.
        fun getInstance(title: String): MineFragment {
            val fragment = MineFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }


    // Runs the first load through loadData when the base class triggers lazy loading.
    override fun lazyLoad() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        // Sizes the top spacer to the status bar height so the header content starts below the
        // status bar.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)

        user_name.setOnClickListener(this)
        user_img.setOnClickListener(this)
        helpIV.setOnClickListener(this)
        msgIv.setOnClickListener(this)
        user_code.setOnClickListener(this)
        cl_join_us.setOnClickListener(this)
        num1Lay.setOnClickListener(this)
        num2Lay.setOnClickListener(this)
        num3Lay.setOnClickListener(this)
        num4Lay.setOnClickListener(this)
        order_tv.setOnClickListener(this)
        order_s1.setOnClickListener(this)
        order_s2.setOnClickListener(this)
        order_s3.setOnClickListener(this)
        order_s4.setOnClickListener(this)
        order_s5.setOnClickListener(this)
        setting.setOnClickListener(this)
        my_team.setOnClickListener(this)
        address.setOnClickListener(this)
        message.setOnClickListener(this)
        invoice.setOnClickListener(this)
        account_safe.setOnClickListener(this)
        settlement.setOnClickListener(this)
        donation_for_me.setOnClickListener(this)
        operation_guide.setOnClickListener(this)
        customer_service.setOnClickListener(this)
        feedback.setOnClickListener(this)
    }

    // Loading the page currently means only fetching user info.
    private fun loadData() {
        getUserInfo()
    }

    // Routes a tap by view id. Taps on ids with no branch do nothing except set isResume.
    override fun onClick(v: View) {
        // Marks that the next onResume should refresh, because most branches leave this fragment
        // for another activity.
        isResume = true
        // The shared extras bundle is filled only by branches that pass "position" or "type".
        val b = Bundle()
        when (v.id) {
            R.id.user_name -> {
                startActivity(Intent(context, UserInfoActivity::class.java))
            }
            R.id.user_img -> {
                startActivity(Intent(context, UserInfoActivity::class.java))
            }
            R.id.num1Lay -> {//我的种子
                startActivity(Intent(context, MySeedActivity::class.java))
            }
            R.id.num2Lay -> {//我的收藏
                startActivity(Intent(context, MyCollectionActivity::class.java))
            }
            R.id.num3Lay -> {//我的足迹
                startActivity(Intent(context, FootPrintActivity::class.java))
            }
            R.id.num4Lay -> {//我的捐赠
                startActivity(Intent(context, MyDonationActivity::class.java))
            }
            // The "position" extra selects the starting order tab: 0 for all orders and 1 to 4 for
            // the status shortcuts. After-sale orders open a separate activity with no extra.
            R.id.order_tv -> {
                b.putInt("position", 0)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s1 -> {//待付款
                b.putInt("position", 1)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s2 -> {//代发货
                b.putInt("position", 2)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s3 -> {//待收货
                b.putInt("position", 3)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s4 -> {
                b.putInt("position", 4)
                startActivity(Intent(context, MyOrderActivity::class.java).putExtras(b))
            }
            R.id.order_s5 -> {//售后订单
                startActivity(Intent(context, MyAfterSaleActivity::class.java))
            }
            R.id.setting -> {
                startActivity(Intent(context, SettingActivity::class.java))
            }
            R.id.cl_join_us -> {//入驻申请
                startActivity(Intent(context, ResidenceApplyActivity::class.java))
            }
            // Builds the invite dialog from the QR code and invitation code of the last loaded
            // record.
            R.id.user_code -> {//邀请好友
                InvitationCodeDialog(
                    requireContext(),
                    userInfo.qrcode,
                    userInfo.invitation_code
                ).show()
            }
            R.id.msgIv -> {//消息
                startActivity(Intent(context, MessageActivity::class.java))
            }
            R.id.message -> {//消息
                startActivity(Intent(context, MessageActivity::class.java))
            }
            R.id.my_team -> {//我的团队
                startActivity(Intent(context, MyTeamActivity::class.java))
            }
            // Help and the operation guide share H5UrlActivity and differ only in the "type"
            // extra: 3 here, 4 for the guide.
            R.id.helpIV -> {//帮助
                b.putInt("type", 3)
                startActivity(Intent(context, H5UrlActivity::class.java).putExtras(b))
            }
            R.id.address -> {//地址
                startActivity(Intent(context, AddressListActivity::class.java))
            }
            R.id.invoice -> {
                startActivity(Intent(context, MyInvoiceActivity::class.java))
            }
            R.id.account_safe -> {
                startActivity(Intent(context, AccountActivity::class.java))
            }

            R.id.donation_for_me -> {
                startActivity(Intent(context, DonationToMeActivity::class.java))
            }
            // Passes the user's type from the loaded record, converted to Int, as the "type" extra
            // for MyApplyActivity.
            R.id.settlement -> {
                b.putInt("type", userInfo.type.toInt())
                startActivity(Intent(context, MyApplyActivity::class.java).putExtras(b))
            }
            R.id.operation_guide -> {
                b.putInt("type", 4)
                startActivity(Intent(context, H5UrlActivity::class.java).putExtras(b))
            }
            R.id.customer_service -> {
                // Shows the service phone from the loaded record, with a cancel action and a dial
                // action.
                QMUIDialog.MessageDialogBuilder(context)
                    .setMessage("客服电话： " + userInfo.service_phone)
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction(0, "拨打电话", QMUIDialogAction.ACTION_PROP_NEGATIVE)
                    { dialog, index ->
                        dialog.dismiss()
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in.
                        // It does not place the call.
                        val callIntent = Intent()
                        callIntent.action = Intent.ACTION_DIAL
                        // NEW_TASK lets the dialer start in its own task.
                        callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        callIntent.data = Uri.parse("tel:" + userInfo.service_phone)
                        startActivity(callIntent)
                    }
                    .create(R.style.QMUI_Dialog).show()
            }
            R.id.feedback -> {
                startActivity(Intent(context, FeedbackActivity::class.java))
            }

        }
    }

    // Shows the loading indicator and requests the user record with an empty parameter map. Every
    // callback path dismisses the indicator.
    private fun getUserInfo() {
        showLoading()
        val map = HashMap<String, Any>()
        ApiServerResponse.getInstence()
            .getUserInfo(map, object : RetrofitObserver<BaseResponse<UserEntity>>(this) {
                // Replaces userInfo, persists the mobile and email, then fills the header and the
                // counts. The context!! calls need the fragment to still be attached when the
                // response arrives.
                override fun onSuccess(response: BaseResponse<UserEntity>) {
                    dismissLoading(null)
                    userInfo = response.data
                    UserSession.getInstance().setUserCode(context!!, userInfo.mobile)
                    UserSession.getInstance().setUserEmail(context!!, userInfo.email)
                    // The ID card is written only when the response has one, so an empty value
                    // keeps whatever UserSession already holds.
                    if (!StringUtils.isEmpty(userInfo.id_card)) {
                        UserSession.getInstance().setIdCard(context!!, userInfo.id_card)
                    }
                    // Loads the avatar into user_img with R.mipmap.ic_photo passed as the
                    // placeholder resource.
                    GlideUtils.showImageView(
                        context,
                        R.mipmap.ic_photo,
                        userInfo.avatar,
                        user_img
                    )
                    user_name.text = userInfo.nickname
                    tv_type.text = userInfo.total_invite
                    tv_contribution_level.text = userInfo.total_send
                    // The counts follow the tile order: num1 shows send, num2 userCollect1, num3
                    // userCollect2, num4 userDonate, matching the seeds, collection, footprint and
                    // donation screens opened from num1Lay to num4Lay.
                    num1.text = userInfo.send.toString()
                    num2.text = userInfo.userCollect1.toString()
                    num3.text = userInfo.userCollect2.toString()
                    num4.text = userInfo.userDonate.toString()
                }

                // A server-side failure shows the server's message and leaves userInfo and the
                // views unchanged.
                override fun onServiceError(response: BaseResponse<UserEntity>) {
                    showToast(response.msg)
                    dismissLoading(null)
                }

                // A network failure is passed to ExceptionHandle after the indicator is dismissed,
                // and the current data is kept.
                override fun onNetError(e: Throwable) {
                    dismissLoading(null)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Fires when a fragment transaction shows or hides this fragment. Each time it is shown again,
    // the user info is refetched.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getUserInfo()
        }
    }

    @Subscribe
    fun getMsgNumEventResult(event: MsgNumEvent) {
    }

    // Refreshes only when a click set isResume. The flag is cleared before the request, so later
    // resumes do not reload again.
    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            getUserInfo()
        }
    }
}
