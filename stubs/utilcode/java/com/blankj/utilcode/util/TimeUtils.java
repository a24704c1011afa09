// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.TimeUtils): date formatting.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {
    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
