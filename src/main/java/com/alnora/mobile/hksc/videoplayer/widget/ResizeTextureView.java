/*
 * A TextureView measured the same way as ResizeSurfaceView: it calls the shared fitSize, so both
 * view types take the same size for the same video and scale setting.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * 按视频比例测量的TextureView
 */
public class ResizeTextureView extends TextureView {

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * 1 selects 16:9; any other value uses the video's own ratio.
     */
    private int mScreenScale;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    /**
     * 0: 视频原来的比例; 1: 16:9
     */
    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from the default measurement is the available area that is passed to fitSize.
        int[] size = ResizeSurfaceView.fitSize(getMeasuredWidth(), getMeasuredHeight(),
                mScreenScale, mVideoWidth, mVideoHeight);
        setMeasuredDimension(size[0], size[1]);
    }
}
