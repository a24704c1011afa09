// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ConvertUtils): unit conversion.
package com.blankj.utilcode.util;

import android.content.res.Resources;

/**
 * Converts dp to whole pixels by the system display density.
 */
public final class ConvertUtils {
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
