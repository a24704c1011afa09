/*
 * Switches the app language between two radio options and applies the change at once. The saved
 * language type decides which button starts checked. Each later change stores the new type,
 * updates the locale through MultiLanguageUtil, and restarts MainActivity with the clear-top and
 * clear-task flags.
 */
package com.prirerex.fubao.ui.activity.my

import android.content.Intent
import com.finddreams.languagelib.CommSharedUtil
import com.finddreams.languagelib.MultiLanguageUtil
import com.prirerex.fubao.R
import com.prirerex.fubao.base.BaseActivity
import com.prirerex.fubao.base.UserSession
import com.prirerex.fubao.ui.activity.MainActivity
import kotlinx.android.synthetic.main.activity_set_language.*

class SetLanguageActivity : BaseActivity() {

    private var savedLanguageType = 0

    override fun initView() {
        mTopBar.setTitle(getString(R.string.setting_language_title))
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A saved value of 1 checks btn2. Any other value, including the default 0, checks btn1.
        val language = CommSharedUtil.getInstance(baseContext).getInt("save_language", 0)
        if (1 == language) {
            btn2.isChecked = true
        } else {
            btn1.isChecked = true
        }
        // The listener is attached after the initial button is checked, so setting that starting
        // state does not trigger a language change.
        mSelectRg.setOnCheckedChangeListener { _, checkedId ->
            var languageType = 0
            // btn1 maps to type 2 and btn2 maps to type 1. Any other id leaves languageType at 0.
            when (checkedId) {
                R.id.btn1 ->
                    languageType = 2
                R.id.btn2 ->
                    languageType = 1
            }
            UserSession.getInstance().setLanguage(baseContext, languageType)
            MultiLanguageUtil.getInstance().updateLanguage(this@SetLanguageActivity, languageType)
            val intent = Intent(this@SetLanguageActivity, MainActivity::class.java)
            //重新打开首页以应用新语言
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent)
        }

    }


    override fun start() {

    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_set_language
    }

}
