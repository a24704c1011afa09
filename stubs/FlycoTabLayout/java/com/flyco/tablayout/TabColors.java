// Part of the FlycoTabLayout stand-in: the selected tab colour is the theme's colorPrimary, the
// others grey.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

final class TabColors {
    static final int UNSELECTED = Color.parseColor("#999999");

    static int selected(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.parseColor("#333333");
    }
}
