package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Shows a mark of 0 to 5 as small stars; the user cannot change it.
 */
public class XMRatingBar extends RatingBar {

    public XMRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setIsIndicator(true);
    }

    public void setStarMark(float mark) {
        setRating(mark);
    }
}
