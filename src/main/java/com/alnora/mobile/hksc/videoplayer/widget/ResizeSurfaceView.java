/*
 * A SurfaceView whose measured size shrinks to the video's aspect ratio, or to 16:9, inside the
 * space its parent offers. setVideoSize and setScreenScale store their values and request a new
 * layout, which re-runs onMeasure. The fitting rule in fitSize is shared with ResizeTextureView.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 按视频比例测量的SurfaceView
 */
public class ResizeSurfaceView extends SurfaceView {

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * 1 selects 16:9; any other value uses the video's own ratio.
     */
    private int mScreenScale;

    public ResizeSurfaceView(Context context) {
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
        // The default measurement gives the available area, which fitSize then narrows to the
        // chosen ratio.
        int[] size = fitSize(getMeasuredWidth(), getMeasuredHeight(), mScreenScale, mVideoWidth, mVideoHeight);
        setMeasuredDimension(size[0], size[1]);
    }

    /**
     * 在width x height之内放下按比例缩放的画面; 还不知道视频大小时用满整个区域
     */
    static int[] fitSize(int width, int height, int screenScale, int videoWidth, int videoHeight) {
        float ratio;
        if (screenScale == 1) {
            ratio = 16f / 9f;
        } else if (videoWidth > 0 && videoHeight > 0) {
            ratio = (float) videoWidth / videoHeight;
        } else {
            // While the video size is unknown (0 or less), the whole area is used.
            return new int[]{width, height};
        }
        // If the area is wider than the ratio allows, the height is kept and the width is reduced;
        // otherwise the width is kept. Example at 16:9: 2000×1080 gives 1920×1080, and 1080×1080
        // gives 1080×607.
        if (width > height * ratio) {
            return new int[]{(int) (height * ratio), height};
        }
        return new int[]{width, (int) (width / ratio)};
    }
}
