// Stand-in for mediarouter-v7's MediaRouteButton: a plain square, grey while no cast session is open, blue while one is.
package android.support.v7.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private static final int SIZE_DP = 48;
    private static final int INSET_DP = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, but a click does nothing, whereas the library's button opens its route
        // dialog.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = INSET_DP * getResources().getDisplayMetrics().density;
        mPaint.setColor(isActivated() ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
    }
}
