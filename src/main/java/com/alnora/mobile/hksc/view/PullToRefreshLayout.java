/*
 * The constructor adds two ProgressBars, a header at the top and a footer at the bottom, and any
 * other child is treated as the content. On a move, pullFor decides whether the gesture is a pull
 * down or a pull up. Once decided, onInterceptTouchEvent takes the gesture away from the content,
 * and onTouchEvent moves the content by the finger distance, capped at twice the header height. On
 * lift, release either starts refreshing or loading and calls the listener, or snaps the content
 * back. A new pull is only recognised in STATE_NONE, so after a pull triggers, further pulls are
 * ignored until refreshFinish or loadmoreFinish.
 */
package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one Pullable list or grid (its XML child). Pulling the child down from its top past the header height
 * calls onRefresh; pulling it up from its end past the footer height calls onLoadMore. The header or footer
 * spinner stays open until refreshFinish or loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Height of the header and footer in dp; it is also the distance needed to trigger and the
     * offset held while waiting. At density 3 it is 180 px.
     */
    private static final int HEAD_HEIGHT_DP = 60;
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    /**
     * NONE is idle, PULL_DOWN and PULL_UP mean dragging, and REFRESHING and LOADING mean waiting
     * for the matching finish call.
     */
    private static final int STATE_LOADING = 4;

    private View mHeadView;
    private View mFootView;
    private float mHeadHeight;
    private int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    private int mState = STATE_NONE;
    private float mDownY;
    /**
     * The content's current vertical translation: positive means moved down, negative means moved
     * up.
     */
    private float mOffset;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeadHeight = HEAD_HEIGHT_DP * getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadView = new ProgressBar(context);
        mFootView = new ProgressBar(context);
        // The header and footer are added in the constructor, so children inflated from XML come
        // after them; getContentView skips the two by identity.
        addView(mHeadView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) mHeadHeight,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFootView, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) mHeadHeight,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Hides both spinners and leaves the content untranslated at the start.
        setOffset(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    /**
     * Closes the header after a refresh. result: 0 when done.
     */
    public void refreshFinish(int result) {
        // A call made in any other state does nothing.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            setOffset(0);
        }
    }

    /**
     * Closes the footer after a load. result: 0 when done.
     */
    public void loadmoreFinish(int result) {
        // A call made in any other state does nothing.
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded here because the down event usually goes on to the
                // content, and later moves measure dy from it.
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_NONE) {
                    // The direction is decided only once per gesture; while refreshing or loading
                    // the state stays as it is, so no new pull starts.
                    mState = pullFor(event.getY() - mDownY);
                }
                // Returning true takes the gesture: the content receives ACTION_CANCEL and the
                // remaining events come to onTouchEvent.
                return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event arrives here only when no child consumed it.
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (mState == STATE_NONE) {
                    mState = pullFor(dy);
                }
                if (mState == STATE_PULL_DOWN) {
                    // Example with a 180 px header: a 500 px drag down is clamped to 360, and
                    // moving back above the start point gives 0.
                    setOffset(Math.min(Math.max(dy, 0), 2 * mHeadHeight));
                } else if (mState == STATE_PULL_UP) {
                    // This is the mirror case for pulling up: dy is clamped between -2 × header
                    // height and 0.
                    setOffset(Math.max(Math.min(dy, 0), -2 * mHeadHeight));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whether to trigger is decided from the offset reached when the finger lifts.
                release();
                break;
            default:
                break;
        }
        // Always returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    private int pullFor(float dy) {
        View content = getContentView();
        if (content == null) {
            return STATE_NONE;
        }
        // The content cannot scroll up only when it is already at its top; the touch slop ignores
        // small jitters.
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return STATE_PULL_DOWN;
        }
        if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            return STATE_PULL_UP;
        }
        return STATE_NONE;
    }

    private void release() {
        // Example with a 180 px header: lifting at offset 200 starts a refresh and holds the
        // content at 180, while lifting at 120 snaps it back to 0.
        if (mState == STATE_PULL_DOWN && mOffset >= mHeadHeight) {
            mState = STATE_REFRESHING;
            setOffset(mHeadHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        } else if (mState == STATE_PULL_UP && -mOffset >= mHeadHeight) {
            mState = STATE_LOADING;
            setOffset(-mHeadHeight);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadMore(this);
            }
        } else if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
            mState = STATE_NONE;
            setOffset(0);
        }
    }

    /** Positive: the content is moved down by offset and the header shows; negative: up, and the footer shows. */
    private void setOffset(float offset) {
        mOffset = offset;
        // The spinners stay in place while only the content is translated, so moving the content
        // reveals the header or the footer.
        mHeadView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        mFootView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first such child is moved; any further children are ignored.
            if (child != mHeadView && child != mFootView) {
                return child;
            }
        }
        return null;
    }

    public interface OnRefreshListener {
        /** Pulled down: reload, then call refreshFinish. */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** Pulled up: load the next page, then call loadmoreFinish. */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
