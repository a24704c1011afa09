// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter): one page of the
// PDF per ViewPager page, rendered with PdfRenderer into an ImageView. A path that is not an existing
// file is taken as a file name in the cache dir (where RemotePDFViewPager stores downloads); a file
// that PdfRenderer cannot open leaves the pager empty.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;

    public PDFPagerAdapter(Context context, String path) {
        this.context = context;
        File file = new File(path);
        if (!file.exists()) file = new File(context.getCacheDir(), path);
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException | LinkageError e) {
            // not a readable PDF (IOException), a protected one (SecurityException), or a runtime without
            // the platform's PDF renderer (Robolectric: LinkageError in ParcelFileDescriptor.detachFd, and
            // no pdfium behind it): the pager stays empty
            Log.e("PDFPagerAdapter", "cannot open " + file, e);
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        try (PdfRenderer.Page page = renderer.openPage(position)) {
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            image.setImageBitmap(bitmap);
        }
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        if (renderer != null) renderer.close();
        renderer = null;
        try {
            if (fd != null) fd.close();
        } catch (IOException ignored) {
            // already closed
        }
        fd = null;
    }
}
