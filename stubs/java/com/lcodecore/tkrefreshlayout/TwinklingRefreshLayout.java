// Stand-in for TwinklingRefreshLayout: pull down to refresh, pull up at the end to load more, without animations.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view (its XML child) with a header above it and a bottom view below it. Pulling down past the
 * header height while the content is at its top calls onRefresh; pulling up past the bottom height while the content
 * is at its end calls onLoadMore. The header or bottom view stays open until finishRefreshing or finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int HEAD_HEIGHT_DP = 60;
    private static final int BOTTOM_HEIGHT_DP = 60;
    /** How far a pull can stretch, as a multiple of the header or bottom height. */
    private static final int MAX_PULL = 2;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private final float mHeadHeight;
    private final float mBottomHeight;
    private final int mTouchSlop;
    private View mContentView;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mPull = PULL_NONE;
    private float mDownY;
    private float mOffset;

    /**
     * Only the XML constructor exists in this stub; the library also offers
     * TwinklingRefreshLayout(Context) and a defStyleAttr form.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = HEAD_HEIGHT_DP * density;
        mBottomHeight = BOTTOM_HEIGHT_DP * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout && child != mBottomLayout) {
                mContentView = child;
                break;
            }
        }
    }

    public void setHeaderView(IHeaderView headerView) {
        mHeaderView = headerView;
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(),
                new LayoutParams(LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottomView) {
        mBottomView = bottomView;
        mBottomLayout.removeAllViews();
        mBottomLayout.addView(bottomView.getView(),
                new LayoutParams(LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    /** Starts a refresh as a pull would. */
    public void startRefresh() {
        if (!mRefreshing && !mLoadingMore) {
            refresh();
        }
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView == null) {
            setOffset(0);
            return;
        }
        final IHeaderView headerView = mHeaderView;
        headerView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                if (!mRefreshing) {
                    setOffset(0);
                    headerView.reset();
                }
            }
        });
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        setOffset(0);
        if (mBottomView != null) {
            mBottomView.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                mPull = pullFor(event.getY() - mDownY);
                return mPull != PULL_NONE;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (mPull == PULL_NONE) {
                    mPull = pullFor(dy);
                }
                if (mPull == PULL_DOWN) {
                    setOffset(Math.min(Math.max(dy, 0), mHeadHeight * MAX_PULL));
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(mOffset / mHeadHeight, mHeadHeight * MAX_PULL, mHeadHeight);
                    }
                } else if (mPull == PULL_UP) {
                    setOffset(-Math.min(Math.max(-dy, 0), mBottomHeight * MAX_PULL));
                    if (mBottomView != null) {
                        mBottomView.onPullingUp(-mOffset / mBottomHeight, mBottomHeight * MAX_PULL, mBottomHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull == PULL_DOWN) {
                    releaseDown();
                } else if (mPull == PULL_UP) {
                    releaseUp();
                }
                mPull = PULL_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private int pullFor(float dy) {
        if (mRefreshing || mLoadingMore || mContentView == null) {
            return PULL_NONE;
        }
        if (dy > mTouchSlop && !mContentView.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && !mContentView.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private void releaseDown() {
        if (mOffset >= mHeadHeight) {
            refresh();
            return;
        }
        if (mHeaderView != null) {
            mHeaderView.onPullReleasing(mOffset / mHeadHeight, mHeadHeight * MAX_PULL, mHeadHeight);
        }
        setOffset(0);
        if (mHeaderView != null) {
            mHeaderView.reset();
        }
    }

    private void releaseUp() {
        if (-mOffset >= mBottomHeight) {
            mLoadingMore = true;
            setOffset(-mBottomHeight);
            if (mBottomView != null) {
                mBottomView.startAnim(mBottomHeight * MAX_PULL, mBottomHeight);
            }
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
            return;
        }
        if (mBottomView != null) {
            mBottomView.onPullReleasing(-mOffset / mBottomHeight, mBottomHeight * MAX_PULL, mBottomHeight);
        }
        setOffset(0);
        if (mBottomView != null) {
            mBottomView.reset();
        }
    }

    private void refresh() {
        mRefreshing = true;
        setOffset(mHeadHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mHeadHeight * MAX_PULL, mHeadHeight);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Positive: the header is open by that much; negative: the bottom view is. */
    private void setOffset(float offset) {
        mOffset = offset;
        mHeadLayout.getLayoutParams().height = (int) Math.max(offset, 0);
        mBottomLayout.getLayoutParams().height = (int) Math.max(-offset, 0);
        mHeadLayout.requestLayout();
        mBottomLayout.requestLayout();
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
    }
}
