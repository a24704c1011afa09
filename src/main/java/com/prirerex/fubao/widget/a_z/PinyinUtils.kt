package com.prirerex.fubao.widget.a_z

import java.nio.charset.Charset

/**
 * A plain pinyin for sorting by initial letter: each common Chinese character (GB2312's first
 * level, which that code table orders by pinyin) becomes the lower-case initial of its pinyin, e.g.
 * "中国" → "zg"; other characters are kept, Latin letters lower-cased. Rarer characters stay as
 * they are (no letter), as no pinyin dictionary is at hand.
 */
object PinyinUtils {
    private val GB2312 = Charset.forName("GB2312")
    private const val LETTERS = "abcdefghjklmnopqrstwxyz"
    // The first character of each initial in GB2312's order; I, U and V begin no syllable.
    private const val FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝"
    private val firstCodes = FIRSTS.map { code(it) }
    private val lastCode = code('座')

    fun getPingYin(inputString: String?): String =
        inputString.orEmpty().map { initial(it) }.joinToString("")

    private fun initial(c: Char): Char {
        val code = code(c)
        if (code < firstCodes[0] || code > lastCode) return c.lowercaseChar()
        return LETTERS[firstCodes.indexOfLast { it <= code }]
    }

    /** GB2312 row * 100 + cell, e.g. 啊 = 1601; -1 outside the Chinese rows. */
    private fun code(c: Char): Int {
        val b = c.toString().toByteArray(GB2312)
        if (b.size != 2) return -1
        return ((b[0].toInt() and 0xFF) - 0xA0) * 100 + ((b[1].toInt() and 0xFF) - 0xA0)
    }
}
