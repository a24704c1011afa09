/*
 * Holds a user's account, profile and session data mapped by Gson; three counters take capitalized
 * JSON keys through @SerializedName, and the rest use their property names as keys.
 */
package com.prirerex.fubao.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to 0 or an empty string, so keys absent from the JSON keep these
 * values.
 */
data class UserEntity(
    @SerializedName("UserCollect1") var userCollect1: Int = 0,
    @SerializedName("UserCollect2") var userCollect2: Int = 0,
    @SerializedName("UserDonate") var userDonate: Int = 0,
    var avatar: String = "",
    var contribution_level: Int = 0,
    var createtime: Int = 0,
    var email: String = "",
    var expires_in: Int = 0,
    var expiretime: Int = 0,
    var id: Int = 0,
    var id_card: String = "",
    var invitation_code: String = "",
    var mobile: String = "",
    var nickname: String = "",
    var score: Int = 0,
    var send: Int = 0,
    var token: String = "",
    var total_invite: String = "",
    var total_send: String = "",
    var type: String = "",
    var user_id: Int = 0,
    var username: String = "",
    var service_phone: String = "",
    var qrcode: String = ""
)
