/*
 * Shows favorite videos in a RecyclerView and lets the user select and remove them in bulk. Two
 * lists run in parallel by index: mContentInfos holds the entries and mSelectList their selection
 * flags, so every removal touches both. notifyEdit, notifyToSelectAll and notifyToSelectPos change
 * flags or edit mode, then request a partial rebind with payload 1. notifyToDelete gathers the
 * selected entries and sends one server request per entry on worker threads. Results return
 * through mHandler, which removes each confirmed entry or shows an error code.
 */
package com.alnora.mobile.hksc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ElementContentInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.data.SelectedBean;
import com.alnora.mobile.hksc.utils.CheckErrorCodeUtils;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesAllHolder> {

    private static final String TAG = FavoritesAdapter.class.getSimpleName();
    private ArrayList<ElementContentInfo> mContentInfos;
    private OnMyItemClickListener mListener;
    private Context mContext;
    /**
     * Whether the edit icon shows; this is applied only once enableInit is true.
     */
    private boolean editVisible;
    /**
     * Stays false until notifyEdit first runs, so until then binding leaves the edit icon as the
     * layout inflated it.
     */
    private boolean enableInit;
    /**
     * Set by notifyToDelete when something is selected, and cleared by the first successful
     * removal message.
     */
    private boolean enableDelete;

    private static final int UPDATE_DELETE_UI = 1001;

    private static final int DELETE_FAIL = 1002;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the adapter. Worker results posted here are applied on that thread, where the list
     * changes and notify calls run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DELETE_UI:
                    updateDeleteUI((ElementContentInfo) msg.obj);
                    enableDelete = false;
                    break;
                case DELETE_FAIL:
                    int errorCode = msg.arg1;
                    // Shows the failed request's error code, or -1 when no response came, through
                    // CheckErrorCodeUtils.
                    CheckErrorCodeUtils.setText(mContext,errorCode,null);
                    break;
            }
        }
    };

    /**
     * Snapshot of the entries selected at the last notifyToDelete call; setCancelFavorites reads
     * it.
     */
    private ArrayList<ElementContentInfo> tempList;

    private void setCancelFavorites() {
        // Sends one request per selected item, all running in parallel on a fresh pool; each item
        // the server confirms is removed on its own.
        ExecutorService executorService = Executors.newCachedThreadPool();
        APIXMediaVod apixMediaVod = new APIXMediaVod();
        for (int i = 0; i < tempList.size(); i++) {
            final ElementContentInfo info = tempList.get(i);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // A result counts as success only when it is non-null with resultCode 0.
                    ReturnDefaultElement deleteFavRde = apixMediaVod.addFavority(0, "vod", info.contentId);
                    if (deleteFavRde != null && deleteFavRde.resultCode == 0) {
                        //delete favorite successful
                        mHandler.obtainMessage(UPDATE_DELETE_UI, info).sendToTarget();
                    } else {
                        //delete fail
                        mHandler.removeMessages(DELETE_FAIL);
                        // Dropping any pending failure and posting this one a second later turns a
                        // burst into a single error: if three requests fail within a second, only
                        // the last one queued is shown, with its code.
                        Message msg = new Message();
                        msg.what = DELETE_FAIL;
                        msg.arg1 = deleteFavRde == null ? -1 : deleteFavRde.resultCode;
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                }
            });
        }
    }


    private ArrayList<SelectedBean> mSelectList;


    public FavoritesAdapter(ArrayList<ElementContentInfo> contentInfos, Context context, ArrayList<SelectedBean> selectList) {
        mContext = context;
        mContentInfos = contentInfos;
        mSelectList = selectList;
    }

    public ArrayList<ElementContentInfo> getData() {
        return mContentInfos;
    }

    @Override
    public int getItemCount() {
        return mContentInfos.size();
    }

    public class FavoritesAllHolder extends RecyclerView.ViewHolder {


        ImageView mIvVideoImg, mIvFavoritesEdit;
        TextView mTvUploaderVideoDescription;

        public FavoritesAllHolder(View itemView) {
            super(itemView);
            mIvVideoImg = (ImageView) itemView.findViewById(R.id.iv_video_img);
            mIvFavoritesEdit = (ImageView) itemView.findViewById(R.id.iv_favorites_edit);
            mTvUploaderVideoDescription = (TextView) itemView.findViewById(R.id.tv_uploader_video_decription);

        }

    }

    @Override
    public FavoritesAdapter.FavoritesAllHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.me_recycleview_favorites_item, parent, false);
        FavoritesAllHolder holder = new FavoritesAllHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FavoritesAllHolder holder, int position, List<Object> payloads) {
        // Payload binds skip the poster load and title text, and re-apply only the selection icon,
        // click listeners and edit visibility.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            // Requires mSelectList to hold an entry at every bound position.
            if (mSelectList.get(position).isSelected()) {
                holder.mIvFavoritesEdit.setBackgroundResource(R.mipmap.me_favorites_item_selected);
            } else {
                holder.mIvFavoritesEdit.setBackgroundResource(R.mipmap.me_favorites_item_default);
            }

            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            });

            holder.mIvFavoritesEdit.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onItemChildClick(view, position);
                }
            });

            setEditImgVisible(holder);
        }
    }

    @Override
    public void onBindViewHolder(final FavoritesAllHolder holder, final int position) {
        ElementContentInfo contentInfo = mContentInfos.get(position);
        if (mContentInfos.size() > position) {
            if (mSelectList.get(position).isSelected()) {
                holder.mIvFavoritesEdit.setBackgroundResource(R.mipmap.me_favorites_item_selected);
            } else {
                holder.mIvFavoritesEdit.setBackgroundResource(R.mipmap.me_favorites_item_default);
            }
        }
        XMImageLoader.getInstance().loadBitmap(holder.mIvVideoImg, contentInfo.poster, R.mipmap.default_poster_192x108);
        holder.mTvUploaderVideoDescription.setText(contentInfo.name);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });

        holder.mIvFavoritesEdit.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemChildClick(view, position);
            }
        });

        setEditImgVisible(holder);
    }

    private void setEditImgVisible(FavoritesAllHolder holder) {
        if (enableInit) {
            if (editVisible) {
                holder.mIvFavoritesEdit.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFavoritesEdit.setVisibility(View.GONE);
            }
        }
    }


    public void notifyEdit(boolean isVisible) {
        enableInit = true;
        editVisible = isVisible;
        // Payload 1 sends every row through the partial bind path.
        notifyItemRangeChanged(0, mContentInfos.size(), 1);
    }


    /**
     * Only the first mContentInfos.size() selection entries are touched.
     */
    public void notifyToSelectAll(boolean isSelect) {
        if (isSelect) {
            for (int j = 0; j < mContentInfos.size(); j++) {
                mSelectList.get(j).setSelected(true);
            }
        } else {
            for (int j = 0; j < mContentInfos.size(); j++) {
                mSelectList.get(j).setSelected(false);
            }
        }
        notifyItemRangeChanged(0, mContentInfos.size(), 1);
    }

    public void notifyToSelectPos(View view, int pos) {
        // Flips one flag. For example, false at pos 2 becomes true, and only row 2 gets a partial
        // rebind.
        mSelectList.get(pos).setSelected(!mSelectList.get(pos).isSelected());
        notifyItemChanged(pos, 1);
    }


    /**
     * Collects the selected items. Removal requests are sent only if at least one
     * item is selected.
     */
    public void notifyToDelete() {
        // A fresh list each call, so entries from an earlier deletion are not sent again.
        tempList = new ArrayList<>();
        for (int i = 0; i < mContentInfos.size(); i++) {
            if (mSelectList.get(i).isSelected()) {
                tempList.add(mContentInfos.get(i));
                enableDelete = true;
            }
        }

        if (enableDelete) {
            setCancelFavorites();
        }
    }

    private void updateDeleteUI(ElementContentInfo info) {
        // Lookup uses equals. If the entry is no longer in the list, for instance after
        // refreshAdapter replaced it, nothing is removed but the list is still redrawn.
        int position = mContentInfos.indexOf(info);
        if (position >= 0) {
            // The item and its selection flag are removed together to keep both lists aligned by
            // index.
            mContentInfos.remove(position);
            mSelectList.remove(position);
        }
        // A full refresh is needed because rows after the removed one shift by one, and their
        // click listeners captured positions at bind time.
        notifyDataSetChanged();
    }

    /**
     * Replaces only the entries and keeps the selection list; index-aligned flags need a matching
     * list supplied through setSelectList.
     */
    public void refreshAdapter(ArrayList<ElementContentInfo> datas) {
        mContentInfos = datas;
        notifyDataSetChanged();
    }

    public ArrayList<SelectedBean> getSelectList() {
        return mSelectList;
    }

    public void setSelectList(ArrayList<SelectedBean> selectList) {
        this.mSelectList = selectList;
    }

    // The row and edit icon click bodies, reached through the Favorites*ClickListener classes.
    void onRowClick(int position, View view) {
        if (mListener != null) {
            mListener.onItemClick(position);
        }
    }

    void onEditIconClick(int position, View view) {
        if (mListener != null) {
            mListener.onItemChildClick(view, position);
        }
    }

    /**
     * Routes to the same handler as onRowClick.
     */
    void onFullBindRowClick(int position, View view) {
        onRowClick(position, view);
    }

    /**
     * Routes to the same handler as onEditIconClick.
     */
    void onFullBindEditIconClick(int position, View view) {
        onEditIconClick(position, view);
    }

    public interface OnMyItemClickListener {
        void onItemClick(int position);

        void onItemChildClick(View view, int position);
    }

    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        mListener = listener;
    }


}
