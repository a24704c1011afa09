/*
 * Keeps small per-user and per-app values (id, token, status flag, language, email, counts, search
 * text) in SharedPreferences through SharedPreferencesUtils, one fixed key per value. The single
 * lazily built instance holds no fields. Every getter and setter takes a Context and goes straight
 * to storage, so values survive restarts and any caller reads what another wrote last. Each getter
 * passes a default and casts the result to the type its setter writes.
 */
package com.prirerex.fubao.base

import android.content.Context

class UserSession private constructor() {

    companion object {
        /**
         * The default lazy is synchronized, so only one instance is built, on first use. JvmName
         * keeps the generated getter from clashing on the JVM with getInstance() below.
         */
        @get:JvmName("instance") val instance: UserSession by lazy { UserSession() }

        fun getInstance() = instance
    }

    //用户ID
    fun setUId(context: Context, u_id: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_ID", u_id)
    }

    //用户ID
    fun getUId(context: Context): String {
        // The as String cast throws ClassCastException if the value returned for this key is not a
        // String.
        return SharedPreferencesUtils.get(context, "SP_KEY_ID", "") as String
    }

    //用户Token
    fun setToken(context: Context, u_token: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_TOKEN", u_token)
    }

    //用户Token
    fun getToken(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_TOKEN", "") as String
    }

    //应用状态
    fun setAppStatus(context: Context, type: Boolean) {
        SharedPreferencesUtils.put(context, "SP_KEY_STATUS", type)
    }

    //应用状态，默认为true
    fun getAppStatus(context: Context): Boolean {
        return SharedPreferencesUtils.get(context, "SP_KEY_STATUS", true) as Boolean
    }

    //用户语言
    fun setLanguage(context: Context, u_language: Int) {
        SharedPreferencesUtils.put(context, "SP_KEY_LANGUAGE", u_language)
    }

    fun getLanguage(context: Context): Int {
        // This key must only be written as an Int, since as Int throws on any other type.
        return SharedPreferencesUtils.get(context, "SP_KEY_LANGUAGE", 0) as Int
    }

    //审核
    fun setReview(context: Context, u_review: Int) {
        SharedPreferencesUtils.put(context, "SP_KEY_REVIEW", u_review)
    }

    fun getReview(context: Context): Int {
        return SharedPreferencesUtils.get(context, "SP_KEY_REVIEW", 0) as Int
    }

    //用户邮箱
    fun setUserEmail(context: Context, u_userCode: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_USER_EMAIL", u_userCode)
    }

    fun getUserEmail(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_USER_EMAIL", "") as String
    }

    //用户标识
    fun setUserCode(context: Context, u_userCode: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_USER_CODE", u_userCode)
    }

    fun getUserCode(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_USER_CODE", "") as String
    }

    //未读数量
    fun setUnReadNum(context: Context, un_read_num: Int) {
        SharedPreferencesUtils.put(context, "SP_KEY_UN_READ_NUM", un_read_num)
    }

    fun getUnReadNum(context: Context): Int {
        // Reads 0 until a count has been stored.
        return SharedPreferencesUtils.get(context, "SP_KEY_UN_READ_NUM", 0) as Int
    }

    //身份证号
    fun setIdCard(context: Context, id_card: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_ID_CARD", id_card)
    }

    fun getIdCard(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_ID_CARD", "") as String
    }

    //搜索记录
    fun setSearchRecord(context: Context, search: String) {
        SharedPreferencesUtils.put(context, "SP_KEY_SEARCH_RECORD", search)
    }

    fun getSearchRecord(context: Context): String {
        return SharedPreferencesUtils.get(context, "SP_KEY_SEARCH_RECORD", "") as String
    }
}
