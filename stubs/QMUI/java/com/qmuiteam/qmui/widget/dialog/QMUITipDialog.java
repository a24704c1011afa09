// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUITipDialog): a small dark tip box with
// an icon (a spinner for loading, a mark for success/fail/info) and a tip word.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.R;

public class QMUITipDialog extends AppCompatDialog {

    public QMUITipDialog(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * density);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(12 * density);
            box.setBackground(bg);
            if (mIconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(mContext));
            } else if (mIconType != ICON_TYPE_NOTHING) {
                String mark = mIconType == ICON_TYPE_SUCCESS ? "\u2713" : mIconType == ICON_TYPE_FAIL ? "\u2715" : "i";
                box.addView(text(mark, 30));
            }
            if (mTipWord != null) box.addView(text(mTipWord, 14));
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }

        private TextView text(CharSequence value, int sp) {
            TextView view = new TextView(mContext);
            view.setText(value);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
