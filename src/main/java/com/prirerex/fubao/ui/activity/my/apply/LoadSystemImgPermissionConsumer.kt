package com.prirerex.fubao.ui.activity.my.apply

import com.prirerex.fubao.Constants
import com.prirerex.fubao.utils.picture.PictureSelectUtils
import io.reactivex.functions.Consumer

internal class LoadSystemImgPermissionConsumer(private val listener: LoadSystemImgClickListener) : Consumer<Boolean>{

    override fun accept(granted: Boolean?) {
        if (granted != true) return
        // All three consumers pass RESULT_CODE_1, so witchImgBox set to 1 marks this box.
        listener.activity.witchImgBox = 1
        // remaining slots out of 6 images
        var i = if(listener.pathResult!=null)6-listener.pathResult?.size!! else 6
        // With 2 paths already chosen the picker allows 4 more; with a null list it allows 6.
        PictureSelectUtils.SelectSystemPhoto(listener.activity,Constants.RESULT_CODE_1,i)
    }

}
