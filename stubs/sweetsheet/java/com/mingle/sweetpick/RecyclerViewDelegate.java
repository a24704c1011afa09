// Stand-in for SweetSheet (com.mingle.sweetpick.RecyclerViewDelegate): the list style of the sheet;
// here a plain value holder (the stand-in always shows a plain list).
package com.mingle.sweetpick;

public class RecyclerViewDelegate {
    final boolean dragEnable;

    public RecyclerViewDelegate(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }
}
