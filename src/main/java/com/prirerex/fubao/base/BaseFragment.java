/*
 * The first load is lazy. onViewCreated and setUserVisibleHint both lead to
 * lazyLoadDataIfPrepared, which starts lazyLoad only when the view exists, the page is visible and
 * nothing has loaded yet. Subscriptions handed over through addSubscribe are cleared in onDestroy,
 * together with leaving RxBus.
 */
package com.prirerex.fubao.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.classic.common.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every tab page: inflates getLayoutId(), calls initView() once its view exists, and lazyLoad()
 * once, the first time the page is both created and visible. Registered with RxBus while it lives.
 */
public abstract class BaseFragment extends Fragment {

    protected MultipleStatusView mLayoutStatusView;
    protected int CURRENT_PAGE = 1;
    protected int PAGE_CAPACITY = 10;
    /**
     * Becomes true in onViewCreated after initView's turn, so lazyLoad cannot run before initView.
     */
    private boolean isViewPrepare = false;
    /**
     * Set before lazyLoad is called, so lazyLoad runs at most once per fragment instance.
     */
    private boolean hasLoadData = false;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void lazyLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepare = true;
        initView();
        lazyLoadDataIfPrepared();
    }

    /**
     * A pager may call this before the view exists. Example: the first page gets true early,
     * nothing loads, and onViewCreated then loads it. A later page has its view ready with the
     * hint false, and loads when the hint turns true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) lazyLoadDataIfPrepared();
    }

    private void lazyLoadDataIfPrepared() {
        if (getUserVisibleHint() && isViewPrepare && !hasLoadData) {
            hasLoadData = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the subscriptions stops replies from reaching observers of a destroyed page.
        mCompositeDisposable.clear();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    public void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    public void showLoading() {
        if (mLayoutStatusView != null) mLayoutStatusView.showLoading();
    }

    /**
     * Ends loading: the status view shows its content again and the refresh layout, if given,
     * ends its pull-to-refresh and load-more.
     */
    public void dismissLoading(SmartRefreshLayout refreshLayout) {
        if (mLayoutStatusView != null) mLayoutStatusView.showContent();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public void dismiss() {
        dismissLoading(null);
    }

    public void setMLayoutStatusView(MultipleStatusView mLayoutStatusView) {
        this.mLayoutStatusView = mLayoutStatusView;
    }

    public void setCURRENT_PAGE(int CURRENT_PAGE) {
        this.CURRENT_PAGE = CURRENT_PAGE;
    }

}
