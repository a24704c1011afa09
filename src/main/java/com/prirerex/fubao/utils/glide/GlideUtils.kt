package com.prirerex.fubao.utils.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads an image URL into an ImageView through Glide; the placeholder shows while loading and
 * when the URL is missing or fails. A null context falls back to the view's own.
 */
object GlideUtils {

    fun showImageView(context: Context?, placeholder: Int, url: String?, imageView: ImageView) {
        load(context, url, imageView, RequestOptions().placeholder(placeholder).error(placeholder))
    }

    /** The same with rounded corners of [radius] pixels. */
    fun showImageViewCorner(context: Context?, placeholder: Int, url: String?, imageView: ImageView, radius: Int) {
        load(context, url, imageView, RequestOptions.bitmapTransform(RoundedCorners(radius)).placeholder(placeholder).error(placeholder))
    }

    private fun load(context: Context?, url: String?, imageView: ImageView, options: RequestOptions) {
        Glide.with(context ?: imageView.context).load(url).apply(options).into(imageView)
    }
}
