package com.prirerex.fubao.ui.activity.my.apply

import android.Manifest
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Click handler for the first image box; it carries activity and pathResult for its consumer to
 * read.
 */
internal class LoadSystemImgClickListener(val activity: ResidenceApplyActivity,val pathResult:ArrayList<String>?) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Asks for storage and camera permissions on every click, then hands the result to
        // LoadSystemImgPermissionConsumer.
        activity.addSubscribe(RxPermissions(activity)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
            .subscribe(LoadSystemImgPermissionConsumer(this)))
    }

}
