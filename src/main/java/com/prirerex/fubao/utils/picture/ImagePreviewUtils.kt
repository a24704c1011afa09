/*
 * Opens the ImagePreview library's full-screen viewer over one or more image URLs. Each URL is
 * wrapped in an ImageInfo that uses the same string as both original and thumbnail, and the list
 * is handed to the library's builder. The builder turns on the download button and drag-to-close,
 * sets a save folder, scale levels 1, 3 and 8 and a zoom transition of 500, then starts the
 * viewer.
 */
package com.prirerex.fubao.utils.picture

import android.content.Context

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.prirerex.fubao.R

import java.util.ArrayList

object ImagePreviewUtils {

    /**
     * position is passed unchecked to setIndex as the first page shown, so callers must keep it
     * inside imageInfoList's indices.
     */
    fun largerView(context: Context, position: Int, imageInfoList: List<String>) {
        val list = ArrayList<ImageInfo>()
        for (i in imageInfoList.indices) {
            val info = ImageInfo()
            info.originUrl = imageInfoList[i]
            info.thumbnailUrl = imageInfoList[i]
            list.add(info)
        }
        ImagePreview.getInstance().setContext(context).setIndex(position)
                .setImageInfoList(list)
                .setShowDownButton(true)
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                .setFolderName("shanzuo")
                .setScaleLevel(1, 3, 8)
                .setZoomTransitionDuration(500)
                .setEnableDragClose(true)
                .setShowErrorToast(false)
                .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
                .start()
    }

    /**
     * Shows a single image at index 0 and hides the page indicator, because there is only one
     * page.
     */
    fun largerView(context: Context, image: String) {
        val info = ImageInfo()
        info.originUrl = image
        info.thumbnailUrl = image
        val list = ArrayList<ImageInfo>()
        list.add(info)
        ImagePreview.getInstance().setContext(context).setIndex(0)
                .setImageInfoList(list)
                .setShowDownButton(true)
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                .setFolderName("shanzuo")
                .setScaleLevel(1, 3, 8)
                .setZoomTransitionDuration(500)
                .setEnableDragClose(true)
                .setShowIndicator(false)
                .setIndicatorShapeResId(R.drawable.shape_indicator_bg)
                .start()
    }
}
