package com.prirerex.fubao

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.finddreams.languagelib.MultiLanguageUtil

open class MyApplication : Application() {

    companion object {
        /**
         * The application's context, for code that has no screen at hand (RetrofitManager, shares).
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Utils.init(this)
        MultiLanguageUtil.init(this)
    }
}
