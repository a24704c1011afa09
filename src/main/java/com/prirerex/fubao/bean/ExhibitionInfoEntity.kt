/*
 * Holds an exhibition's image, title and content text, each null until set.
 */
package com.prirerex.fubao.bean

class ExhibitionInfoEntity {
    var exhibition_img :String? =null
    var exhibition_title :String? =null
    var content :String? =null


}
