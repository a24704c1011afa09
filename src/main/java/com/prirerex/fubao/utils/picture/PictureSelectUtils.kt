package com.prirerex.fubao.utils.picture

import android.app.Activity
import android.support.v4.app.Fragment
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/** Opens the image picker (Matisse) for up to maxCount images; the result comes back under requestCode. */
object PictureSelectUtils {

    fun SelectSystemPhoto(activity: Activity, requestCode: Int, maxCount: Int) {
        Matisse.from(activity).choose(MimeType.ofImage()).countable(true).maxSelectable(maxCount).forResult(requestCode)
    }

    fun SelectSystemPhotoOnFragment(fragment: Fragment, requestCode: Int, maxCount: Int) {
        Matisse.from(fragment).choose(MimeType.ofImage()).countable(true).maxSelectable(maxCount).forResult(requestCode)
    }
}
