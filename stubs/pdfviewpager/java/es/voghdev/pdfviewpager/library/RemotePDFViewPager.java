// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.RemotePDFViewPager): a ViewPager that,
// when made, downloads the URL on a background thread with HttpURLConnection into the cache dir (under
// the URL's file name) and reports progress, success or failure to the listener on the main thread.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {
    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        String dest = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url)).getAbsolutePath();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() >= 400) throw new IOException("HTTP " + conn.getResponseCode());
                int total = conn.getContentLength();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buf = new byte[8192];
                    int n, done = 0;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        final int progress = done;
                        main.post(() -> listener.onProgressUpdate(progress, total));
                    }
                } finally {
                    conn.disconnect();
                }
                main.post(() -> listener.onSuccess(url, dest));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
