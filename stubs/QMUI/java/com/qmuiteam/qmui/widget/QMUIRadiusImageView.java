// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.QMUIRadiusImageView): used from XML as an image
// view; the app only loads images into it, so it is a plain ImageView (no corner rounding).
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QMUIRadiusImageView extends ImageView {

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
