// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener): a tap on another
// tab (onTabSelect) or on the current one (onTabReselect).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
