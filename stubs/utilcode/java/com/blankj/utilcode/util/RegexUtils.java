// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.RegexUtils): the library's format checks.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String MOBILE_SIMPLE = "^[1]\\d{10}$";
    /** region (6 digits, not starting with 0), birth date 18xx-20xx, sequence (3), check digit or X */
    private static final String ID_CARD18 =
            "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }

    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return matches(ID_CARD18, input);
    }

    private static boolean matches(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
