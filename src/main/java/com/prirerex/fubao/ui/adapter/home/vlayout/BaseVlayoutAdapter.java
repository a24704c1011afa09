/*
 * Subclasses supply only convert(); the section's helper, row layout and layout params are fixed
 * at construction. onBindViewHolderWithOffset() wires the click listener and passes the item, its
 * position and offsetTotal on to convert(). setNewData() swaps the list and redraws the section.
 */
package com.prirerex.fubao.ui.adapter.home.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One section of a vlayout page: rows inflated from one layout with the given layout params, laid
 * out by the given LayoutHelper and bound by convert(). A row past the end of the data (sections
 * that always show one row) is bound with a null item.
 */
public abstract class BaseVlayoutAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder(), so it stays null until the first row is
     * created.
     */
    protected Context mContext;
    protected List<T> mData;
    private final LayoutHelper mLayoutHelper;
    private final int mLayoutResId;
    private final VirtualLayoutManager.LayoutParams mLayoutParams;
    private OnItemClickListener mOnItemClickListener;

    public BaseVlayoutAdapter(LayoutHelper layoutHelper, int layoutResId, List<T> data, VirtualLayoutManager.LayoutParams layoutParams) {
        mLayoutHelper = layoutHelper;
        mLayoutResId = layoutResId;
        mData = data;
        mLayoutParams = layoutParams;
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position, int offsetTotal);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        // Each row gets a fresh copy of the params, so rows never share one LayoutParams object.
        view.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, final int position, int offsetTotal) {
        if (mOnItemClickListener != null) {
            // The listener is attached only if one is set at bind time; position counts rows
            // within this section.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(this, v, position));
        }
        convert(holder, mData != null && position < mData.size() ? mData.get(position) : null, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        // Null data counts as no rows.
        return mData == null ? 0 : mData.size();
    }

    public void setNewData(List<T> data) {
        mData = data;
        // Redraws the whole section; the list is kept as given, not copied.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseVlayoutAdapter adapter, View view, int position);
    }
}
