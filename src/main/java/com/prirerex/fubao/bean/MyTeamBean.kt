/*
 * Holds a team count plus one page of members: ListBean carries the paging numbers and the
 * entries, and each ListItem carries one member's profile fields.
 */
package com.prirerex.fubao.bean

class MyTeamBean(
    var count: Int=0,
    var list: ListBean = ListBean()
) {
    class ListBean(
        var current_page: Int=0,
        var data: List<ListItem> = emptyList(),
        var last_page: Int=0,
        var per_page: Int=0,
        var total: Int=0
    )

    class ListItem(
        var avatar: String = "",
        var createtime: String = "",
        var id: Int=0,
        var mobile: String = "",
        var nickname: String = ""
    )
}
