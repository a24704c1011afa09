package com.prirerex.fubao.ui.activity.my.apply

import com.prirerex.fubao.Constants
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import io.reactivex.functions.Consumer

internal class LoadImgYingYeZhiZhaoPermissionConsumer(private val listener: LoadImgYingYeZhiZhaoClickListener) : Consumer<Boolean>{

    override fun accept(granted: Boolean?) {
        if (granted != true) return
        // All three consumers pass RESULT_CODE_1, so witchImgBox set to 2 is the only thing that
        // differs between them.
        listener.activity.witchImgBox = 2
        // remaining slots out of 6 images
        var i = if(listener.pathResult!=null)6-listener.pathResult?.size!! else 6
        // With 5 paths already chosen the picker allows 1 more; with a null list it allows 6.
        PictureSelectUtils.SelectSystemPhoto(listener.activity,Constants.RESULT_CODE_1,i)
    }

}
