// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.CacheDiskUtils): the disk cache dir
// "cacheUtils" under the app's cache dir; getCacheSize() is the byte size of its files, clear()
// deletes them.
package com.blankj.utilcode.util;

import java.io.File;

public final class CacheDiskUtils {
    private static CacheDiskUtils instance;
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheDiskUtils getInstance() {
        if (instance == null) instance = new CacheDiskUtils(new File(Utils.getApp().getCacheDir(), "cacheUtils"));
        return instance;
    }

    public long getCacheSize() {
        return size(dir);
    }

    public boolean clear() {
        return delete(dir);
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.isFile() ? f.length() : 0;
        long total = 0;
        for (File c : children) total += size(c);
        return total;
    }

    private static boolean delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return true;
        boolean ok = true;
        for (File c : children) ok &= (!c.isDirectory() || delete(c)) && c.delete();
        return ok;
    }
}
