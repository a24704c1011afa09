// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUIDialogAction): one button of a
// QMUIDialog; a click reports the dialog and the action's index to its ActionListener.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

public class QMUIDialogAction {

    public static final int ACTION_PROP_NEUTRAL = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final int mIconRes;
    private final CharSequence mText;
    private final int mProp;
    private final ActionListener mListener;

    QMUIDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mProp = prop;
        mListener = listener;
    }

    Button buildButton(Context context, final QMUIDialog dialog, final int index) {
        Button button = new Button(context);
        button.setText(mText);
        button.setAllCaps(false);
        button.setBackground(null);
        button.setTextColor(mProp == ACTION_PROP_NEGATIVE ? Color.parseColor("#D0021B") : Color.parseColor("#1A4B80"));
        if (mIconRes != 0) button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(dialog, index);
            }
        });
        return button;
    }
}
