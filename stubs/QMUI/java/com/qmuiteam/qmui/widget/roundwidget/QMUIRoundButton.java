// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton): used from XML as a
// button; the app sets its text, visibility and click listener only, so it is a plain Button.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
