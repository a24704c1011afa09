package stubserver

import com.google.gson.JsonObject

/**
 * Rows the app's API can't make (approved fixed-point targets, exchange goods): [n] copies of row [id] of
 * [table] on this stand-in, each with a new id and [change] made to it, while [block] runs; removed afterwards.
 */
fun StubServer.withCopies(table: String, id: Int, n: Int, change: (JsonObject) -> Unit = {}, block: () -> Unit) {
    val copies = synchronized(db) { List(n) { db.add(table, db.get(table, id).deepCopy().apply { remove("id"); change(this) }) } }
    try {
        block()
    } finally {
        synchronized(db) { db.remove(table) { row -> copies.any { it === row } } }
    }
}
