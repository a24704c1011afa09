package com.prirerex.fubao.net;

import android.content.Context;

import com.prirerex.fubao.ShowToastKt;
import com.prirerex.fubao.base.BaseActivity;
import com.prirerex.fubao.base.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Routes a reply: a BaseResponse with code 1 goes to onSuccess, another code to onServiceError, a
 * payload that is no BaseResponse (e.g. WeChat's token reply) to onOtherSuccess, a failed request to
 * onNetError. The subscription is handed to the owning screen, which disposes it when destroyed.
 */
public abstract class RetrofitObserver<T> implements Observer<T> {

    private BaseActivity activity;
    private BaseFragment fragment;

    public RetrofitObserver(BaseActivity activity) {
        this.activity = activity;
    }

    public RetrofitObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (activity != null) activity.addSubscribe(d);
        if (fragment != null) fragment.addSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            if (((BaseResponse) t).getCode() == 1) onSuccess(t);
            else onServiceError(t);
        } else {
            onOtherSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onNetError(Throwable e);

    public void onServiceError(T response) {
        Context context = activity != null ? activity : fragment.getContext();
        if (context != null && response instanceof BaseResponse) {
            ShowToastKt.showToast(context, ((BaseResponse) response).getMsg());
        }
    }

    public void onOtherSuccess(T response) {
    }
}
