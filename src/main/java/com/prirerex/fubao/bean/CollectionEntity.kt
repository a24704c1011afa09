/*
 * Holds one page of saved items, each pairing an optional goods record and shop record with ids
 * and timestamps, plus paging counters and UI flags for selection and editing.
 */
package com.prirerex.fubao.bean

class CollectionEntity {

    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    /**
     * Null until assigned, so callers must tell a missing list apart from an empty one.
     */
    var data: List<DataBean>? = null

    data class DataBean(
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var goods: Goods? = null,
        var shop: Shop? = Shop(),
        var id: Int = 0,
        var state: Int = 0,
        var status: Int = 0,
        var type: Int = 0,
        var typeid: Int = 0,
        var uid: Int = 0,
        var updatetime: Int = 0,
        @JvmField var choose: Boolean = false,
        @JvmField var edit: Boolean = false
    ) {
        /**
         * Reading or writing isChoose goes straight to the choose field, and isEdit does the same
         * for edit.
         */
        var isChoose: Boolean get() = choose
            set(value) { choose = value }
        var isEdit: Boolean get() = edit
            set(value) { edit = value }
    }

    data class Goods(
        var id: Int = 0,
        var images: List<String> = emptyList(),
        var is_new: Int = 0,
        var name: String = "",
        var price: String = "",
        var send: Int = 0
    )

    data class Shop(
        var company_name: String = "",
        var id: Int = 0,
        var logo: String = ""
    )
}
