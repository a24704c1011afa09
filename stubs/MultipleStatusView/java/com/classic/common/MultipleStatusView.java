// Stand-in for MultipleStatusView (com.classic.common.MultipleStatusView): a RelativeLayout whose XML
// children are the content; showLoading/showEmpty/showError put a centred status text on top and hide
// the content, showContent shows the content again.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {

    private TextView mStatusView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void showLoading() {
        showStatus("加载中…");
    }

    public final void showEmpty() {
        showStatus("暂无数据");
    }

    public final void showError() {
        showStatus("加载失败");
    }

    public final void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStatusView ? View.GONE : View.VISIBLE);
        }
    }

    private void showStatus(String text) {
        if (mStatusView == null || mStatusView.getParent() != this) {
            mStatusView = new TextView(getContext());
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setTextColor(Color.DKGRAY);
            mStatusView.setTextSize(15);
            addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStatusView.setText(text);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == mStatusView ? View.VISIBLE : View.GONE);
        }
    }
}
