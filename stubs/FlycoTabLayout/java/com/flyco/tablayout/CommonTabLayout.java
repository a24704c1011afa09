// Stand-in for FlycoTabLayout (com.flyco.tablayout.CommonTabLayout): a row of tabs, each an icon over
// a title from a CustomTabEntity; the current tab shows its selected icon and colour, a tap selects
// a tab and tells the OnTabSelectListener, and each tab has a MsgView badge (showMsg/hideMsg).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setTextSize(11);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            MsgView msg = new MsgView(getContext());
            msg.setVisibility(View.GONE);
            FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            msgLp.leftMargin = dp(12);
            tab.addView(msg, msgLp);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        int selectedColor = TabColors.selected(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout content = (LinearLayout) ((ViewGroup) getChildAt(i)).getChildAt(0);
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntitys.get(i);
            ((ImageView) content.getChildAt(0)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(selected ? selectedColor : TabColors.UNSELECTED);
        }
    }

    public MsgView getMsgView(int position) {
        if (position >= getChildCount()) position = getChildCount() - 1;
        return (MsgView) ((ViewGroup) getChildAt(position)).getChildAt(1);
    }

    public void showMsg(int position, int num) {
        MsgView msg = getMsgView(position);
        msg.setText(num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
        msg.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(View.GONE);
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = getMsgView(position);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp(12 + leftPadding);
        lp.topMargin = dp(bottomPadding);
        msg.setLayoutParams(lp);
    }
}
