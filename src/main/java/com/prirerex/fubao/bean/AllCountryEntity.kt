package com.prirerex.fubao.bean

/**
 * Countries grouped by initial letter a to z; a letter without countries is null.
 */
class AllCountryEntity {
    var a: List<ABean>? = null
    var b: List<ABean>? = null
    var c: List<ABean>? = null
    var d: List<ABean>? = null
    var e: List<ABean>? = null
    var f: List<ABean>? = null
    var g: List<ABean>? = null
    var h: List<ABean>? = null
    var i: List<ABean>? = null
    var j: List<ABean>? = null
    var k: List<ABean>? = null
    var l: List<ABean>? = null
    var m: List<ABean>? = null
    var n: List<ABean>? = null
    var o: List<ABean>? = null
    var p: List<ABean>? = null
    var q: List<ABean>? = null
    var r: List<ABean>? = null
    var s: List<ABean>? = null
    var t: List<ABean>? = null
    var u: List<ABean>? = null
    var v: List<ABean>? = null
    var w: List<ABean>? = null
    var x: List<ABean>? = null
    var y: List<ABean>? = null
    var z: List<ABean>? = null

    /**
     * sortLetters is not sent by the server: the country list fills it from the name's pinyin.
     */
    class ABean {
        var id: Int = 0
        var name: String = ""
        var sortLetters: String = ""
    }
}
