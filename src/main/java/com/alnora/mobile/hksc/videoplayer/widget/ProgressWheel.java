/*
 * Draws a white 270-degree arc with a 4 dp stroke and spins it by advancing the start angle and
 * asking for another draw on each animation frame, as long as the view is shown.
 */
package com.alnora.mobile.hksc.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缓冲时转动的圆弧
 */
public class ProgressWheel extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the stroke inside the view bounds, so it is not
        // clipped.
        float inset = mPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRect, mStartAngle, 270, false, mPaint);
        // 显示时每帧转一点
        if (isShown()) {
            // 8 degrees per frame makes a full turn every 45 frames; once the view is not shown,
            // no further frame is requested.
            mStartAngle = (mStartAngle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
