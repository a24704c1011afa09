// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): request() emits true when
// every permission is granted, as ContextCompat.checkSelfPermission answers, false otherwise. It shows
// no system prompt.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private FragmentActivity mActivity;
    private Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Context context = mActivity != null ? mActivity : mFragment.getActivity();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
