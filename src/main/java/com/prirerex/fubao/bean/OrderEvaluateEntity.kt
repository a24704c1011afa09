package com.prirerex.fubao.bean

import java.util.ArrayList

class OrderEvaluateEntity {

    /**
     * order_id : 501
     * goods_id : 4695
     * sku_id : 146306
     * comment :  古巴古巴
     * goods_evaluation : 3             商品评价星级
     * brand_evaluation : 3             品牌评价星级
     * platform_evaluation : 3          平台评价星级
     * img_list : [...]
     */

    var order_id: Int = 0
    var goods_id: Int = 0
    var sku_id: Int = 0
    var comment: String? = null
    /**
     * The three star ratings default to 0 when unset.
     */
    var goods_evaluation: Int = 0
    var brand_evaluation: Int = 0
    var platform_evaluation: Int = 0
    /**
     * img_list starts empty, never null; img is a separate single string defaulting to empty.
     */
    var img_list: ArrayList<String> = arrayListOf()
    var img: String = ""
}
