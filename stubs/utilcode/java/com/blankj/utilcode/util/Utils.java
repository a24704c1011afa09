// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.Utils): holds the Application the other
// utils need (ToastUtils, CacheDiskUtils); the app's Application must call init(this) in onCreate.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) throw new IllegalStateException("Utils.init(Application) was not called");
        return app;
    }
}
