/*
 * Pairs an annotated drawable resource id with a mutable title.
 */
package com.prirerex.fubao.bean

import androidx.annotation.DrawableRes

class HomeMenuEnity (
    @DrawableRes var img: Int,
    var title: String
)
