// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.LogUtils): error log of the given values.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    public static void e(Object... contents) {
        Log.e("LogUtils", contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents));
    }
}
