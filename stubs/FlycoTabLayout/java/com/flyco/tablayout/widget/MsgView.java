// Stand-in for FlycoTabLayout (com.flyco.tablayout.widget.MsgView): the round badge of a tab, a
// TextView whose background colour keeps its round shape.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

public class MsgView extends android.widget.TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mBackground.setCornerRadius(100 * density);
        setBackground(mBackground);
        setBackgroundColor(Color.parseColor("#FD481F"));
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
    }
}
