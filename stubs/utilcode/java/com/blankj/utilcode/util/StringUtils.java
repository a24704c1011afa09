// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.StringUtils): emptiness checks.
package com.blankj.utilcode.util;

/**
 * Checks whether text is null, empty or only whitespace.
 */
public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
