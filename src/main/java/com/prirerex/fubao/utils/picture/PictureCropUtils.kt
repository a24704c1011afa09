package com.prirerex.fubao.utils.picture

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop
import java.io.File

/** Crops a picked image square under a round mask (the avatar); the result comes back under UCrop.REQUEST_CROP. */
object PictureCropUtils {

    fun cropCirclePicture(activity: Activity, uri: Uri) {
        val options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        options.setShowCropGrid(false)
        UCrop.of(uri, Uri.fromFile(File(activity.cacheDir, "avatar_crop.jpg")))
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(activity)
    }
}
