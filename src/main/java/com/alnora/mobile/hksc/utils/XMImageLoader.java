/*
 * Singleton wrapper around Glide that loads URL images into views or custom targets. Each URL is
 * wrapped in MyGlideUrl, requested with NORMAL priority, and its fetched source data is cached on
 * disk. initParameters must be called before any load, because every request is built from the
 * stored mContext. An empty or null URL starts no request and leaves the view as it was.
 * loadWidthMactchBitmap sizes the view itself from the decoded image instead of letting Glide do
 * it.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnora.mobile.hksc.glide.MyGlideUrl;
import com.alnora.mobile.hksc.videoplayer.utils.WindowUtil;

public class XMImageLoader {

    private static final String TAG = XMImageLoader.class.getSimpleName();
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 50; // Default Disk Cache:50

    private static XMImageLoader mImageLoader;
    private Context mContext;

    /**
     * singleton
     */
    private XMImageLoader() {
    }

    /**
     * synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized XMImageLoader getInstance() {
        if (mImageLoader == null) {
            mImageLoader = new XMImageLoader();
        }
        return mImageLoader;
    }


    /**
     * Glide option without placement holder
     *
     * @return
     */
    @NonNull
    private RequestOptions getOption() {
        // DiskCacheStrategy.DATA stores the original downloaded bytes rather than decoded or
        // resized results, so one cached copy serves every target size.
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        return options;
    }

    /**
     * Glide option with placement holder
     *
     * @param holderId
     * @return Request Option
     */
    @NonNull
    private RequestOptions getOption(int holderId) {
        // Same options plus a placeholder resource shown while the request runs.
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        return options;
    }

    /**
     * This Context is reused by every later request; Glide ties the request lifecycle to the kind
     * of context passed in.
     */
    public void initParameters(Context ctx) {
        mContext = ctx;
    }


    /**
     * Loads the image at url into the view, caching the data on disk
     *
     * @param imgView
     * @param url
     */
    public void loadBitmap(final ImageView imgView, String url) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = getOption();
            Glide.with(mContext)
                    .load(new MyGlideUrl(url))
                    .apply(options)
                    .into(imgView);
        }
    }

    public void loadBitmap(final ImageView imgView, String url, int holderId) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = getOption(holderId);
            Glide.with(mContext)
                    .load(new MyGlideUrl(url))
                    .apply(options)
                    .into(imgView);
        }
    }

    /**
     * Loads the image at url into the given target
     *
     * @param imgView
     * @param url
     * @param target
     */
    public void loadBitmap(final ImageView imgView, String url, SimpleTarget<Drawable> target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = getOption();
        // The drawable goes to target, which decides how it is shown.
        Glide.with(mContext)
                .load(new MyGlideUrl(url))
                .apply(options)
                .into(target);
    }

    public void loadWidthMactchBitmap(final ImageView imgView, String url) {
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = getOption();
            Glide.with(mContext)
                    .load(new MyGlideUrl(url))
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            // Scales the height to the screen width while keeping the aspect
                            // ratio, multiplying before dividing to keep integer precision: an
                            // 800×400 image on a 1080-pixel-wide screen gives 400*1080/800 = 540.
                            height = height * WindowUtil.getScreenWidth(mContext) / width;

                            // The existing layout params are edited in place, so the view must
                            // already have params, e.g. from being added to a parent.
                            ViewGroup.LayoutParams params = imgView.getLayoutParams();
                            params.height = height;
                            params.width = WindowUtil.getScreenWidth(mContext);
                            imgView.setImageDrawable(resource);
                        }
                    });
        }
    }
}
