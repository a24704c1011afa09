package com.prirerex.fubao.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.classic.common.MultipleStatusView;
import com.hwangjr.rxbus.RxBus;
import com.prirerex.fubao.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every screen: a top bar (mTopBar, inside mBaseLayout) above the screen's layoutId(); then
 * initView(), initData() and start() in that order. Paging starts at CURRENT_PAGE 1. The screen is
 * registered with RxBus and AppManager while it lives, and its subscriptions are disposed with it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected QMUITopBarLayout mTopBar;
    protected View mBaseLayout;
    protected MultipleStatusView mLayoutStatusView;
    protected int CURRENT_PAGE = 1;
    protected int PAGE_CAPACITY = 10;
    private View mLine;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public abstract int layoutId();

    public abstract void initView();

    public abstract void start();

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mBaseLayout = findViewById(R.id.base_bar_layout);
        mTopBar = findViewById(R.id.base_top_bar);
        mLine = findViewById(R.id.base_line);
        LayoutInflater.from(this).inflate(layoutId(), findViewById(R.id.base_container), true);
        AppManager.INSTANCE.addActivity(this);
        RxBus.get().register(this);
        initView();
        initData();
        start();
    }

    @Override
    protected void onDestroy() {
        mCompositeDisposable.clear();
        RxBus.get().unregister(this);
        AppManager.INSTANCE.removeActivity(this);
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

    public void dismissLoading() {
        dismissLoading(null);
    }

    public void dismiss() {
        dismissLoading(null);
    }

    /**
     * No swipe-back library is in the build, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void setLineGone() {
        mLine.setVisibility(View.GONE);
    }

    public View getMBaseLayout() {
        return mBaseLayout;
    }

    public void setMLayoutStatusView(MultipleStatusView mLayoutStatusView) {
        this.mLayoutStatusView = mLayoutStatusView;
    }

    public int getCURRENT_PAGE() {
        return CURRENT_PAGE;
    }

    public void setCURRENT_PAGE(int CURRENT_PAGE) {
        this.CURRENT_PAGE = CURRENT_PAGE;
    }

    public int getPAGE_CAPACITY() {
        return PAGE_CAPACITY;
    }
}
