/*
 * Shows a list of recommended content as poster images in a RecyclerView and reports taps by row
 * position. onBindViewHolder loads each poster and stores the row position as the item view's tag.
 * The click listener, attached once per holder in its constructor, reads that tag back at tap time
 * and forwards it to an OnMyItemClickListener if one has been set. refreshAdapter swaps in a new
 * list and redraws every row.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellato.xmedia.elements.ElementMenuInfo.MenuRecommendContentInfo;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.ArrayList;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageHolder> {
    private Context mContext;
    private ArrayList<MenuRecommendContentInfo> mPackageList;
    private OnMyItemClickListener listener;

    public PackageAdapter(ArrayList<MenuRecommendContentInfo> elements, Context context) {
        mContext = context;
        mPackageList = elements;
    }

    @Override
    public int getItemCount() {
        return mPackageList.size();
    }

    @Override
    public void onBindViewHolder(final PackageHolder viewHolder, int position) {
        MenuRecommendContentInfo info = mPackageList.get(position);
        LogUtil.d("tag", info.title);
        XMImageLoader.getInstance().loadBitmap(viewHolder.mPoster,
                info.poster, R.mipmap.default_poster_515x180);
        // The tag is refreshed on every bind, so a recycled holder reports the position it
        // currently shows; for example, a view first bound at 0 and rebound at 7 reports 7.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_package_buy_item, viewGroup, false);
        PackageHolder packageHolder = new PackageHolder(view);
        return packageHolder;
    }

    /**
     * Keeps the caller's list reference instead of copying it, then notifyDataSetChanged makes
     * RecyclerView rebind all visible rows from that list.
     */
    public void refreshAdapter(ArrayList<MenuRecommendContentInfo> mOrderElement) {
        mPackageList = mOrderElement;
        notifyDataSetChanged();
    }
    public class PackageHolder extends RecyclerView.ViewHolder {
        ImageView mPoster;

        public PackageHolder(View view) {
            super(view);
            mPoster = (ImageView) view.findViewById(R.id.me_poster);
            // The listener field is read at tap time, so setOnMyItemClickListener may be called
            // after holders already exist; while none is set, taps do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        LogUtil.d("onClick", "" + (int) v.getTag());
                        listener.onItemClick((int) v.getTag());
                    }
                }
            });
        }
    }

    public interface OnMyItemClickListener{
        public void onItemClick(int position);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener ){
        this.listener=listener;

    }
}
