/*
 * Centered dialog that shows an invitation code and loads an image from mUrl into im_code, with a
 * placeholder until Glide finishes. Its button copies the code to the system clipboard as plain
 * text. It then shows a success tip that is removed after 1500 ms.
 */
package com.prirerex.fubao.ui.dialog

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.prirerex.fubao.R
import com.prirerex.fubao.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class InvitationCodeDialog(activity: Context, var mUrl: String, private var mInvitationCode:String) :
    Dialog(activity, R.style.dialog_d){

    var mContext:Context = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_invitation)
        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<QMUIRoundButton>(R.id.btn1).setOnClickListener {
            val cm = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            // 将文本内容放到系统剪贴板里。
            val clipData = ClipData.newPlainText("Label", mInvitationCode)
            cm!!.primaryClip = clipData
            // The tip is a separate QMUI dialog; a runnable posted on the copy button dismisses it
            // 1500 ms later.
            val widthDialog = QMUITipDialog.Builder(mContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("邀请码已复制")
                .create()
            widthDialog.show()
            findViewById<QMUIRoundButton>(R.id.btn1).postDelayed(Runnable {
                widthDialog.dismiss()
            }, 1500)
        }
        // The code text and image are filled in once, when onCreate runs on the first show.
        findViewById<TextView>(R.id.invitation_code).text=mInvitationCode
        GlideUtils.showImageView(context,R.mipmap.ic_placeholder_1_1,mUrl,findViewById<ImageView>(R.id.im_code))
    }

    private fun initData() {

    }


}
