/*
 * Gives a list of banner items its own named type by extending ArrayList.
 */
package com.prirerex.fubao.bean

class MainBannerBean : ArrayList<MainBannerBeanItem>()
