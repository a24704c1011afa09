package com.prirerex.fubao.bean

class SaleEntity{

    /**
     * img :                              图片
     * total_singleamount :  4959461.98   总价格
     * total_amount : 265.00              单个金额
     * total_state : 35                   订单数量
     */

    var img: String? = null
    /**
     * Amounts and counts are nullable strings such as 265.00, not numbers.
     */
    var total_singleamount: String? = null
    var total_amount: String? = null
    var total_state: String? = null
}
