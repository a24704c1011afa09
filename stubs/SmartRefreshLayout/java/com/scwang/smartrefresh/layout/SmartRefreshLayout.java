// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around one content view. Pulling down while the content is at its top calls the refresh listener
// (autoRefresh() does the same from code); pulling up at its end, or scrolling the content to its
// end, calls the load-more listener unless there is no more data. No header/footer art.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View content = getChildAt(0);
                    if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    /** The layout itself (the real one returns its own view too). */
    public SmartRefreshLayout getLayout() {
        return this;
    }

    /** Header/footer colours: this stand-in draws no header or footer, so there is nothing to colour. */
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) return false;
        mRefreshing = true;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    private void loadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) return;
        mLoading = true;
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    private boolean startsDrag(float dy) {
        View content = getChildAt(0);
        if (dy > mTouchSlop) return mEnableRefresh && (content == null || !content.canScrollVertically(-1));
        if (dy < -mTouchSlop) return mEnableLoadMore && !mNoMoreData && (content == null || !content.canScrollVertically(1));
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = startsDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = startsDrag(dy);
                if (mDragging && content != null) content.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy > 0) autoRefresh();
                    else loadMore();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
