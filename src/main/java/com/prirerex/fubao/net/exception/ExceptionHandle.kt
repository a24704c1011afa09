package com.prirerex.fubao.net.exception

import android.util.Log
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

object ExceptionHandle {

    /**
     * Logs a failed request and returns what went wrong in words: the network, the server's HTTP
     * status, or a reply that could not be parsed.
     */
    fun handleException(e: Throwable): String {
        val message = when (e) {
            is HttpException -> "服务器异常(${e.code()})"
            is JsonParseException -> "数据解析异常"
            is IOException -> "网络连接异常"
            else -> "未知错误"
        }
        Log.e("ExceptionHandle", message, e)
        return message
    }
}
