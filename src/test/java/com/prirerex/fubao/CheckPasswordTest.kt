/*
 * Checks the top-level checkPassword against both length bounds, a missing letter, a missing
 * digit, and a space.
 */
package com.prirerex.fubao

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CheckPasswordTest {

    @Test
    fun aPasswordIsSixToSixteenLettersAndDigitsWithBoth() {
        assertTrue(checkPassword("abc123"))
        assertTrue(checkPassword("A1f7C8v4E5h8X5n1"))
        // Each false case breaks one rule: letters only, digits only, 5 characters, 17 characters,
        // then a space.
        assertFalse(checkPassword("abcdef"))
        assertFalse(checkPassword("123456"))
        assertFalse(checkPassword("ab12c"))
        assertFalse(checkPassword("A1h9L7t3R9p5K3q5l"))
        assertFalse(checkPassword("abc 123"))
    }
}
