/*
 * Splash screen that fetches a start-up ad in the background and also signs the device through
 * XMApiUtil. If the ad has an image URL and a non-zero duration, it shows the image and counts
 * down once per second. When the count ends it opens HomeActivity and finishes. Otherwise it goes
 * home at once. Tapping the countdown area skips ahead. Tapping the image, when it has a link,
 * opens home and then the link in a browser. Launch extras are always forwarded to HomeActivity.
 */
package com.alnora.mobile.hksc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellato.xmedia.acpi.APIXMediaBase;
import com.tellato.xmedia.elements.ElementStartAnnimationInfo;
import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.adtask.XMApiUtil;
import com.alnora.mobile.hksc.utils.LogUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {


    private TextView mTime;
    private Timer mTimer;
    /**
     * Seconds left on the ad, taken from the animation duration.
     */
    private int mCountDownTime = 0;
    private LinearLayout mCountDownLayout;
    private ImageView mIvStartAd;
    private String mAdLinkUrl = "";

    private final static int MSG_INPUT_PROGRAM = 0x1;
    private final static int MSG_COUNT_DOWN = 0x2;
    private static final String TAG = "MainActivity";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_INPUT_PROGRAM:
                    // Used when there is no ad to show: go home and close the splash.
                    jumpHome();
                    finish();
                    break;
                case MSG_COUNT_DOWN:
                    // With duration 3, the screen first shows 3. Ticks show 2 and then 1, and the
                    // third tick reaches 0 and goes home, so the ad lasts about three seconds.
                    mCountDownTime--;
                    if (mCountDownTime > 0) {
                        mTime.setText(mCountDownTime + "");
                    } else {
                        //倒计时结束，进入首页
                        jumpHome();
                        mCountDownTime = 0;
                        // Stops the timer so no further ticks arrive after finishing.
                        mTimer.cancel();
                        finish();
                    }
                    break;
            }
        }
    };

    private void initTimer() {
        mCountDownLayout.setVisibility(View.VISIBLE);
        // Timer runs on its own thread, so each tick only posts a message and the view update
        // happens on the main thread; the first tick comes after one second.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN);
            }
        }, 1000, 1000);
    }

    private void jumpHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Passes all launch extras on unchanged, so data sent to the splash reaches the home
        // screen.
        if(getIntent().getExtras() != null){
            intent.putExtras(getIntent().getExtras());
            LogUtil.d(TAG,"getExtras"+getIntent().getExtras().toString());
        }
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void initData() {
        new queryMainIconTask().execute();
        XMApiUtil.getInstance().signDevice();
    }

    @Override
    protected void initListener() {
        mCountDownLayout.setOnClickListener(this);
        mIvStartAd.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mCountDownLayout = findViewById(R.id.main_jump_layout);
        mTime = findViewById(R.id.main_time);
        mIvStartAd = findViewById(R.id.iv_ad_start);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_jump_layout:
                // mTimer is created in initTimer, which is also the only place this layout is made
                // visible.
                jumpHome();
                //销毁计时器
                mTimer.cancel();
                finish();
                break;
            case R.id.iv_ad_start:
                // With an empty link, taps on the image are ignored and the countdown continues.
                if(!TextUtils.isEmpty(mAdLinkUrl)){
                    // Home is started first so the browser opens on top of it.
                    jumpHome();
                    mTimer.cancel();
                    Uri content_url = Uri.parse(mAdLinkUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, content_url));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no ad was shown.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private class queryMainIconTask extends AsyncTask<Void, Void, ReturnDefaultElement> {
        @Override
        protected ReturnDefaultElement doInBackground(Void... voids) {
            return new APIXMediaBase().queryStartAnnimation();
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement returnDefaultElement) {
            if (returnDefaultElement != null && returnDefaultElement.animation != null) {
                ElementStartAnnimationInfo animationInfo = returnDefaultElement.animation;
                String url = animationInfo.url;
                mCountDownTime = animationInfo.duration;
                mAdLinkUrl = animationInfo.linkUrl;
                LogUtil.d(TAG, "mAdLinkUrl=>"+mAdLinkUrl);
                // A missing or empty image URL, or a zero duration, skips the ad entirely.
                if(url == null || url.isEmpty() || mCountDownTime == 0){
                    mHandler.sendEmptyMessage(MSG_INPUT_PROGRAM);
                    return;
                }
                XMImageLoader.getInstance().loadWidthMactchBitmap(mIvStartAd, url);
                // The text is set before the timer starts, so the first number shown equals the
                // full duration.
                mTime.setText(mCountDownTime + "");
                initTimer();
                super.onPostExecute(returnDefaultElement);
            } else {
                mHandler.sendEmptyMessage(MSG_INPUT_PROGRAM);
            }
        }
    }

}
