/*
 * Wraps one user's account record in a nullable UserInfo property; userinfo stays null until a
 * value is assigned.
 */
package com.prirerex.fubao.bean

class LoginEntity {
    var userinfo: UserInfo? = null

    /**
     * Every parameter defaults to an empty string or zero, so UserInfo() can be built with no
     * arguments.
     */
    data class UserInfo(
        var avatar: String = "",
        var contribution_level: Int = 0, // 贡献等级
        var createtime: Int = 0,
        var expires_in: Int = 0,
        var expiretime: Int = 0,
        var id: Int = 0,
        var invitation_code: String = "", // 邀请码
        var mobile: String = "", // 手机号
        var nickname: String = "",
        var score: Int = 0, // 积分
        var send: Int = 0,
        var token: String = "",
        var type: String = "", // 用户类型
        var user_id: Int = 0, // 用户id
        var username: String = "" // 用户名
    )
}
