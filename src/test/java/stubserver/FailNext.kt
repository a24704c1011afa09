package stubserver

/** Answers the next request to [path] with an error reply (code 0), as a busy server may; later ones are served again. */
fun StubServer.failNext(path: String) {
    val handler = route(path)
    on(path) { on(path, handler); throw StubServer.Fail("服务器繁忙") }
}
