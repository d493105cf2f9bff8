/*
 * Runs a search when the user presses Enter in the search box. The key listener keeps the current
 * text in mSearchText. On the Enter release it either warns that the text is empty, or hides the
 * keyboard and posts CHECK_VIEW. CHECK_VIEW shows the loading view and the searching area, starts
 * the animation and hands the text to SearchSearchingControl, which was built with this activity's
 * handler. HINT_LOADING hides the loading view and stops the animation.
 */
package com.alnora.mobile.hksc.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.content.SearchSearchingControl;
import com.alnora.mobile.hksc.utils.XMToastUtil;

public class SearchActivity extends BaseActivity {
	private static final int CHECK_VIEW = 0x01;
	public static final int HINT_LOADING = 0x02;
	private View mSearchingView;
	private EditText mEditTextSearch;
	private View mLoadingView;
	private ImageView mImageViewLoading;
	private AnimationDrawable animationDrawable;
	private String mSearchText;

	private SearchSearchingControl mSearchingControl;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_VIEW:
				mLoadingView.setVisibility(View.VISIBLE);
				// animationDrawable is set in onWindowFocusChanged, so this needs the window to
				// have gained focus once before the first search.
				animationDrawable.start();
				mSearchingView.setVisibility(View.VISIBLE);
				mSearchingControl.initDate(mSearchText);
				break;
			case HINT_LOADING:
				mLoadingView.setVisibility(View.GONE);
				animationDrawable.stop();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_layout;
	}

	@Override
	protected void initListener() {

		mEditTextSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				mSearchText = mEditTextSearch.getText().toString();
				// Enter arrives as a press and a release; only the release searches.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (mSearchText.isEmpty()) {
						XMToastUtil.show(
								getString(R.string.search_text_isempty),
								SearchActivity.this);

						// Returning true consumes an empty Enter, so the box does not act on it.
						return true;
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					mHandler.sendEmptyMessage(CHECK_VIEW);
				}
				// Every other key, and an Enter that posted a search, returns false, so the
				// EditText still handles it.
				return false;
			}
		});

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		mSearchingControl = new SearchSearchingControl(this, mHandler);
		mSearchingView = findViewById(R.id.search_searching);
		mEditTextSearch = (EditText) findViewById(R.id.search_edittext);
		mLoadingView = findViewById(R.id.search_loading);
		mImageViewLoading = (ImageView) findViewById(R.id.loading_imageview);
	}

	@Override
	public void onClick(View view) {

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The drawable is only fetched here; it starts when CHECK_VIEW arrives.
		mImageViewLoading.setImageResource(R.drawable.animation_loading);
		animationDrawable = (AnimationDrawable) mImageViewLoading
				.getDrawable();
	};

}
