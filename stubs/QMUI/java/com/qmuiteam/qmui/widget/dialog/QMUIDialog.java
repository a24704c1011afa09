// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUIDialog): a dialog built by
// MessageDialogBuilder with an optional title, an optional message and a row of action buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends AppCompatDialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {
        private final Context mContext;
        private String mTitle;
        private CharSequence mMessage;
        private final List<QMUIDialogAction> mActions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public MessageDialogBuilder addAction(int iconRes, CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(iconRes, text, QMUIDialogAction.ACTION_PROP_NEUTRAL, listener);
        }

        public MessageDialogBuilder addAction(int iconRes, CharSequence text, int prop,
                                              QMUIDialogAction.ActionListener listener) {
            mActions.add(new QMUIDialogAction(iconRes, text, prop, listener));
            return this;
        }

        public QMUIDialog create(int style) {
            QMUIDialog dialog = new QMUIDialog(mContext, style);
            int pad = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            root.setBackgroundColor(Color.WHITE);
            if (mTitle != null) root.addView(text(mTitle, 17, Color.BLACK));
            if (mMessage != null) root.addView(text(mMessage, 15, Color.DKGRAY));
            LinearLayout actions = new LinearLayout(mContext);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < mActions.size(); i++) {
                actions.addView(mActions.get(i).buildButton(mContext, dialog, i));
            }
            root.addView(actions);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(CharSequence value, int sp, int color) {
            TextView view = new TextView(mContext);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setPadding(0, 0, 0, (int) (12 * mContext.getResources().getDisplayMetrics().density));
            return view;
        }
    }
}
