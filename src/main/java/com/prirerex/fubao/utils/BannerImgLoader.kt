package com.prirerex.fubao.utils

/** The same loader under the name CountryTopBarAdapter uses. */
class BannerImgLoader : BannerImageLoader()
