package com.prirerex.fubao.net

import com.prirerex.fubao.MyApplication
import com.prirerex.fubao.R
import com.prirerex.fubao.api.ApiService
import com.prirerex.fubao.base.UserSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * The server's address, a setting (the string resource base_url); setting it builds the
     * service anew on its next use.
     */
    var baseUrl: String = MyApplication.context.getString(R.string.base_url)
        set(value) {
            field = value
            apiService = null
        }

    private var apiService: ApiService? = null

    val service: ApiService
        get() = apiService ?: createService().also { apiService = it }

    /**
     * Every request carries the stored token in the header "token"; no screen adds it itself.
     */
    private fun createService(): ApiService {
        val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = UserSession.getInstance().getToken(MyApplication.context)
                    chain.proceed(chain.request().newBuilder().header("token", token).build())
                }
                .build()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
    }
}
