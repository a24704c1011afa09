// Stand-in for hongyang FlowLayout (com.zhy.view.flowlayout.TagAdapter): the tags of a TagFlowLayout,
// one view per item, and the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public void setSelectedList(int... poses) {
        mCheckedPosList.clear();
        for (int pos : poses) mCheckedPosList.add(pos);
        notifyDataChanged();
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    /**
     * Unlike the library's TagAdapter, this stub has no onSelected or unSelected hooks, so the
     * adapter never hears of selection changes.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
