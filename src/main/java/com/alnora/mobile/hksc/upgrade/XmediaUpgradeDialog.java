/*
 * Wraps a Dialog built from the dialog_upgrade layout, offering an upgrade and then showing its
 * progress. The constructor inflates the views and wires both buttons, and show fills in the
 * version text and displays the dialog. showUpgradeProgress then changes the status, text and seek
 * bar, using the percent argument both as a value and as an XmediaUpgrader state code.
 */
package com.alnora.mobile.hksc.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;

public class XmediaUpgradeDialog {

    public interface UpgradeOnClickListener {
        //确定按钮
        void onClickSure();

        //取消按钮
        void onClickCancel();
    }

    private TextView mViewVersion;
    private TextView mViewReleaseNote;
    private Button mButtonSure;
    private Button mButtonCancel;
    private TextView mViewDownloadStatus;
    private TextView mViewDownloadProgress;
    private SeekBar mViewDownloadSeekBar;

    private Dialog mShowDialog = null;
    private Context mContext;
    private UpgradeOnClickListener mClickListener;

    public XmediaUpgradeDialog(Context context, boolean isCancel, UpgradeOnClickListener listener) {

        mContext = context;
        mClickListener = listener;

        // isCancel decides whether back or an outside touch can cancel the dialog.
        initView(isCancel);

    }

    private void initView(boolean isCancel) {

        mShowDialog = new Dialog (mContext, R.style.no_title_dialog);


        //加载xml布局文件
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then set as the whole dialog content.
        View layoutView = inflater.inflate(R.layout.dialog_upgrade, null);

        mShowDialog.setContentView(layoutView);
        mShowDialog.setCancelable(isCancel);

        mViewVersion = (TextView)layoutView.findViewById(R.id.upgrade_version);
        mViewReleaseNote = (TextView)layoutView.findViewById(R.id.upgrade_release_note);
        mButtonSure = (Button)layoutView.findViewById(R.id.upgrade_sure);
        // The confirm button only notifies the listener. It does not close the dialog, so progress
        // can be shown in it afterwards.
        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                {
                    mClickListener.onClickSure();
                }
            }
        });

        mButtonCancel = (Button)layoutView.findViewById(R.id.upgrade_cancel);
        // The listener is told first and the dialog is closed afterwards.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                {
                    mClickListener.onClickCancel();
                }
                dismiss();
            }
        });

        mViewDownloadStatus = (TextView)layoutView.findViewById(R.id.dialog_download_status);
        mViewDownloadProgress = (TextView)layoutView.findViewById(R.id.dialog_download_progress);
        mViewDownloadSeekBar = (SeekBar) layoutView.findViewById(R.id.dialog_download_seekbar);
    }

    public void dismiss() {
        // Does nothing unless the dialog is currently shown, so it can be called at any time.
        if (mShowDialog == null || !mShowDialog.isShowing())
        {
            return;
        }
        mShowDialog.dismiss();
    }

    public void show(String version,String releaseNote){
        mViewVersion.setText(version);
        mViewReleaseNote.setText(releaseNote);

        mShowDialog.show();
    }

    /**
     *
     * @param status:  下载状态
     * @param percent: 下载进度百分比,负值为状态码
     */
    public void showUpgradeProgress(String status, int percent, int ErrNo){
        if (mShowDialog == null)
        {
            return;
        }

        // All three progress views are made visible first, and the cases below hide the ones they
        // don't need.
        mViewDownloadStatus.setVisibility(View.VISIBLE);
        mViewDownloadProgress.setVisibility(View.VISIBLE);
        mViewDownloadSeekBar.setVisibility(View.VISIBLE);

        // percent is matched against the XmediaUpgrader constants first, and any other value is
        // drawn as a percentage.
        switch(percent){

            // After a successful install the whole progress area is hidden.
            case XmediaUpgrader.MSG_INSTALL_SUCCESS:
            {
                mViewDownloadStatus.setVisibility(View.GONE);
                mViewDownloadProgress.setVisibility(View.GONE);
                mViewDownloadSeekBar.setVisibility(View.GONE);
            }
            break;
            // On failure only the status text stays visible.
            case XmediaUpgrader.MSG_DOWNLOAD_FAIL:
            {
                mViewDownloadStatus.setText(status);
                mViewDownloadProgress.setVisibility(View.GONE);
                mViewDownloadSeekBar.setVisibility(View.GONE);
            }
            break;
            // During install the bar and text are pinned at 100.
            case XmediaUpgrader.MSG_INSTALL:
            {
                mViewDownloadStatus.setText(status);
                mViewDownloadSeekBar.setProgress(100);
                mViewDownloadProgress.setText(100 + "%");
            }
            break;
            default:
            {
                mViewDownloadStatus.setText(status);
                // For example, 42 sets the bar to 42 and the text to 42%.
                mViewDownloadSeekBar.setProgress(percent);
                mViewDownloadProgress.setText(percent + "%");
            }
            break;

        }
    }
}
