// Stand-in for TwinklingRefreshLayout's OnAnimEndListener: a header calls it when its finish animation is over.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {

    void onAnimEnd();
}
