/*
 * Turns a banner entry into a started screen. The when on jump_type, and then on type, picks the
 * target activity. A Bundle carries jump_value, either as an int id or as a url, plus the title
 * where the target takes one. The Context extension only forwards to the top-level function.
 */
package com.prirerex.fubao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prirerex.fubao.bean.BannerEntity
import com.prirerex.fubao.ui.activity.home.DonationGoodsDetailsActivity
import com.prirerex.fubao.ui.activity.home.ExchangeGoodDetailsActivity
import com.prirerex.fubao.ui.activity.home.HuoDongDetailsActivity
import com.prirerex.fubao.ui.activity.home.ProductDetailsActivity
import com.prirerex.fubao.ui.activity.my.H5UrlActivity

/**
 * Opens what a banner points at, by its jump_type as HomeTypeFragment does: 1 a goods page (by the
 * goods type), 3 an activity page, 4 a web page; other types open nothing.
 */
fun jump(context: Context, item: BannerEntity.DataBean) {
    // One Bundle serves every branch, with different keys per target: goods_id; or id and title;
    // or title and url.
    val bundle = Bundle()
    when (item.jump_type) {
        1 -> {
            // jump_value must hold an integer here, and the empty default or any other non-number
            // throws NumberFormatException. Example: jump_type 1, type 2, jump_value "15" starts
            // ExchangeGoodDetailsActivity with goods_id 15.
            bundle.putInt("goods_id", item.jump_value.toInt())
            when (item.type) {
                0 -> context.startActivity(Intent(context, ProductDetailsActivity::class.java).putExtras(bundle))
                1 -> context.startActivity(Intent(context, DonationGoodsDetailsActivity::class.java).putExtras(bundle))
                2 -> context.startActivity(Intent(context, ExchangeGoodDetailsActivity::class.java).putExtras(bundle))
            }
        }
        3 -> {
            bundle.putInt("id", item.jump_value.toInt())
            bundle.putString("title", item.title)
            context.startActivity(Intent(context, HuoDongDetailsActivity::class.java).putExtras(bundle))
        }
        4 -> {
            bundle.putString("title", item.title)
            bundle.putString("url", item.jump_value)
            context.startActivity(Intent(context, H5UrlActivity::class.java).putExtras(bundle))
        }
    }
}

/**
 * Without this JVM name the extension would compile to the same static jump(Context, DataBean) as
 * the function above, and the two would clash.
 */
@JvmName("jumpFrom")
fun Context.jump(item: BannerEntity.DataBean) = jump(this, item)
