package com.alnora.mobile.hksc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;

import java.util.ArrayList;

/**
 * The home tab bar: one item (icon over name) per menu, side by side. A tapped item is highlighted and reported to
 * the OnItemClickListener.
 */
public class NavigationView extends LinearLayout {
    private OnItemClickListener mOnItemClickListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one item per name, each screenWidth / names.size() wide and height high, with icons[i] as its icon.
     */
    public void setLayout(ArrayList<String> names, int[] icons, int screenWidth, int height, Context context) {
        removeAllViews();
        int itemWidth = screenWidth / names.size();
        for (int i = 0; i < names.size(); i++) {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            item.addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            TextView name = new TextView(context);
            name.setText(names.get(i));
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColorLing(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(item, new LayoutParams(itemWidth, height));
        }
    }

    /**
     * Highlights the item at position: its name takes the selected colour and its icon full opacity.
     */
    public void setColorLing(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            item.getChildAt(0).setAlpha(selected ? 1f : 0.5f);
            ((TextView) item.getChildAt(1)).setTextColor(getResources().getColor(
                    selected ? R.color.home_menu_selected : R.color.home_menu_normal));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
