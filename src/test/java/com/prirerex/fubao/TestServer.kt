package com.prirerex.fubao

import com.prirerex.fubao.net.RetrofitManager
import stubserver.StubServer

/**
 * The server stand-in for tests: started once (on a free port) and RetrofitManager pointed at it.
 * Call TestServer.use() in a Robolectric test before the app makes a request.
 */
object TestServer {

    val server: StubServer by lazy { StubServer.start(0) }

    fun use(): StubServer {
        RetrofitManager.baseUrl = server.url()
        return server
    }
}
