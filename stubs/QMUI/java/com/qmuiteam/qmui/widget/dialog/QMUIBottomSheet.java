// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet): a dialog at the bottom of
// the screen; BottomGridSheetBuilder lays items (icon over text) in a first and a second row, each item
// view carries its tag, and a click reports the sheet and the item view to the listener.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;

public class QMUIBottomSheet extends AppCompatDialog {

    public QMUIBottomSheet(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }

        private final Context mContext;
        private final QMUIBottomSheet mDialog;
        private final LinearLayout mFirstLine;
        private final LinearLayout mSecondLine;
        private OnSheetItemClickListener mListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
            mDialog = new QMUIBottomSheet(context);
            mFirstLine = line();
            mSecondLine = line();
        }

        private LinearLayout line() {
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            return line;
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            int pad = (int) (12 * density);
            item.setPadding(0, pad, 0, pad);
            item.setTag(tag);
            ImageView image = new ImageView(mContext);
            image.setImageResource(imageRes);
            int size = (int) (48 * density);
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(mContext);
            title.setText(text);
            title.setTextColor(Color.DKGRAY);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.addView(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClick(mDialog, v);
                }
            });
            (style == SECOND_LINE ? mSecondLine : mFirstLine)
                    .addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(mFirstLine);
            if (mSecondLine.getChildCount() > 0) root.addView(mSecondLine);
            mDialog.setContentView(root);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return mDialog;
        }
    }
}
