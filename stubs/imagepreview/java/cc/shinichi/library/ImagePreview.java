// Stand-in for ImagePreview (cc.shinichi.library.ImagePreview): start() opens a full-screen Dialog with
// a ViewPager of the images (originUrl loaded through Glide), starting at the index, with an "i/n"
// indicator on the indicator shape and a toast when an image fails to load; a tap closes it. The
// settings are cleared on start, as the library does when its preview closes. Saving (down button),
// zoom levels, drag-to-close and load strategies are not offered: those setters ignore their values.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {
    public enum LoadStrategy { Default }

    private static final ImagePreview instance = new ImagePreview();

    private Context context;
    private int index;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private boolean showErrorToast = true, showIndicator = true;
    private int indicatorShapeResId;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) { this.context = context; return this; }
    public ImagePreview setIndex(int index) { this.index = index; return this; }
    public ImagePreview setImageInfoList(List<ImageInfo> list) { this.imageInfoList = list; return this; }
    public ImagePreview setShowErrorToast(boolean show) { this.showErrorToast = show; return this; }
    public ImagePreview setShowIndicator(boolean show) { this.showIndicator = show; return this; }
    public ImagePreview setIndicatorShapeResId(int resId) { this.indicatorShapeResId = resId; return this; }

    // not offered by this preview: accepted and ignored
    public ImagePreview setShowDownButton(boolean show) { return this; }
    public ImagePreview setLoadStrategy(LoadStrategy strategy) { return this; }
    public ImagePreview setFolderName(String folderName) { return this; }
    public ImagePreview setScaleLevel(int min, int medium, int max) { return this; }
    public ImagePreview setZoomTransitionDuration(int duration) { return this; }
    public ImagePreview setEnableDragClose(boolean enable) { return this; }

    public void start() {
        final Context ctx = context;
        final List<ImageInfo> images = imageInfoList;
        final boolean errorToast = showErrorToast, indicator = showIndicator;
        final int shape = indicatorShapeResId;
        ViewPager pager = new ViewPager(ctx);
        TextView counter = new TextView(ctx);
        // A Dialog needs an Activity's window, so the context given to setContext must be an
        // Activity here, or show() throws WindowManager.BadTokenException; the library opens its
        // own preview Activity instead.
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ctx);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(ctx).load(images.get(position).getOriginUrl()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (errorToast) Toast.makeText(ctx, "加载失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(image);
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
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        pager.setCurrentItem(index);
        counter.setText((index + 1) + "/" + images.size());
        counter.setTextColor(Color.WHITE);
        counter.setPadding(16, 4, 16, 4);
        if (shape != 0) counter.setBackgroundResource(shape);
        counter.setVisibility(indicator && images.size() > 1 ? View.VISIBLE : View.GONE);
        FrameLayout root = new FrameLayout(ctx);
        root.addView(pager);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = 48;
        root.addView(counter, lp);
        dialog.setContentView(root);
        dialog.show();
        reset();
    }

    private void reset() {
        context = null;
        index = 0;
        imageInfoList = new ArrayList<>();
        showErrorToast = true;
        showIndicator = true;
        indicatorShapeResId = 0;
    }
}
