/*
 * Shows a dialog holding an animated loading image. The constructor builds the dialog once. show
 * starts the frame animation and displays the dialog, and dismiss stops the animation and hides
 * the image, returning early when the dialog is not showing.
 */
package com.alnora.mobile.hksc.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnora.mobile.hksc.R;

/**
 * Description: 加载提示界面 
 */
public class LoadingDialog {
	private Context mContext;
	private Dialog mShowDialog= null;
	private ImageView mImageViewLoading;
	/**
	 * Assigned by startLoading. dismiss reaches hindLoading only while the dialog is showing,
	 * which first requires show, so this is set by then.
	 */
	private AnimationDrawable animationDrawable;

	public LoadingDialog(Context context, boolean isCanceledOnTouchOutside) {
		this.mContext = context;
		initView(isCanceledOnTouchOutside);
	}

	private void hindLoading() {
		animationDrawable.stop();
		mImageViewLoading.setVisibility(View.GONE);
	}

	private void initView(boolean isCanceledOnTouchOutside) {
		mShowDialog = new Dialog(mContext,R.style.no_title_dialog);
		mShowDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		LayoutInflater inflater = (LayoutInflater) mContext.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View newview = inflater.inflate(R.layout.msg_loading_layout,
				null);
		mImageViewLoading = (ImageView) newview.findViewById(R.id.loading_imageview);
		mShowDialog.setContentView(newview);
		mShowDialog.setCancelable(isCanceledOnTouchOutside);
	}

	private void startLoading() {
		mImageViewLoading.setVisibility(View.VISIBLE);
		// The resource is set on every show so getDrawable yields the AnimationDrawable to start;
		// the cast requires that resource to be an animation drawable.
		mImageViewLoading.setImageResource(R.drawable.animation_loading);
		animationDrawable = (AnimationDrawable) mImageViewLoading.getDrawable();
		animationDrawable.start();
	}

	public void dismiss() {
		if (mShowDialog == null || !mShowDialog.isShowing()) {
			return;
		}
		hindLoading();
		mShowDialog.dismiss();
	}

	public void show() {
		startLoading();
		mShowDialog.show();
	}
}
