// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ToastUtils): a short toast through the
// Application given to Utils.init, shown on the main thread from any thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        Runnable show = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
