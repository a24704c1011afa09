/*
 * Checks getPingYin's lower-case initials (中国 gives zg) and that sorting by the first one,
 * upper-cased, orders Chinese and Latin names by letter.
 */
package com.prirerex.fubao.widget.a_z

import org.junit.Assert.assertEquals
import org.junit.Test

class PinyinUtilsTest {
    @Test
    fun countriesSortByTheInitialOfTheirPinyin() {
        assertEquals("zg", PinyinUtils.getPingYin("中国"))
        val names = listOf("中国", "阿根廷", "Brasil", "美国", "俄罗斯", "挪威")
        assertEquals(listOf("阿根廷", "Brasil", "俄罗斯", "美国", "挪威", "中国"),
            names.sortedBy { PinyinUtils.getPingYin(it).substring(0, 1).uppercase() })
    }
}
