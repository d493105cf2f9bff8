/*
 * Counts seconds of playback and sends them to the server from a background task. Two one-second
 * CountDownTimers drive it: the play timer advances mTimeCount while started, and the report timer
 * advances mPostTimeCount. Every POST_TIME_DUCATION report ticks, the current count is sent with
 * the parameters last stored by setPostParameter(), which are empty strings by default. stop()
 * sends a report on demand. Every report goes through startPostTimerTask, which replaces a running
 * report task and then resets the timers.
 */
package com.alnora.mobile.hksc.utils;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.tellato.xmedia.acpi.APIXMediaPlay;
import com.tellato.xmedia.elements.ReturnDefaultElement;

public class PlayerTimerHelper {
  private static PlayerTimerHelper sInstance = null;
  private MyCountDownTimer mTimer;
  private PostTimeDownTimer mPostTimer;
  /**
   * -1 means nothing counted yet; the first tick brings it to 0, and stop() reports nothing until
   * at least one tick has happened.
   */
  private int mTimeCount = -1;
  private int mPostTimeCount = -1;
  private boolean isStart;
  private Handler mHandler;
  /**
   * 60 * 30 = 1800 one-second ticks, so a periodic report follows every 30 minutes of report-timer
   * running time.
   */
  private static final int POST_TIME_DUCATION = 60 * 30;
  private String mContentId = "";
  private String mType = "";
  private String mPlayCode = "";

  private static PostTimerTask mPostTimerTask;

  private PlayerTimerHelper() {
    mHandler =
        new Handler() {
          @Override
          public void handleMessage(Message msg) {}
        };

    // With a span of Long.MAX_VALUE the timers effectively never reach onFinish; they stop only
    // through cancel().
    mTimer = new MyCountDownTimer(Long.MAX_VALUE, 1000);
    mPostTimer = new PostTimeDownTimer(Long.MAX_VALUE, 1000);
  }

  public static PlayerTimerHelper getInstance() {
    if (sInstance == null) {
      sInstance = new PlayerTimerHelper();
    }
    return sInstance;
  }

  /** 设置定时器参数PostTimeDownTimer 用于视频播放定时器上报 */
  public void setPostParameter(String contentId, String type, String playCode) {
    mContentId = contentId;
    mType = type;
    mPlayCode = playCode;
  }

  public void start() {
    // isStart prevents a second start from restarting the tick schedule; start() also starts the
    // report timer, while pause() stops only the play timer, so reporting ticks go on during a
    // pause.
    if (!isStart) {
      mTimer.start();
      isStart = true;
      startPostTime();
    }
  }

  public void pause() {
    // The cancel is posted, so it runs after work already queued on the handler's thread; isStart
    // stays true until then, so a start() in between is ignored.
    mHandler.post(
        new Runnable() {
          @Override
          public void run() {
            mTimer.cancel();
            isStart = false;
            LogUtil.e("MyCountDownTimer", "pause=>" + mTimeCount);
          }
        });
  }

  public void resetTimer(boolean isResetPost) {
    // Passing true keeps the accumulated count and passing false sets it back to -1. From
    // startPostTimerTask an empty quality passes true: with a count of 120, stop() reports "120"
    // and keeps 120, while stop(..., "hd") reports 120 and then counts again from -1.
    if (!isResetPost) {
      mTimeCount = -1;
    }
    mTimer.cancel();
    isStart = false;
    resetPostTime();
  }

  public void stop() {
    if (mTimeCount >= 0) {
      startPostTimerTask(mContentId, mType, mPlayCode, "" + mTimeCount, "");
    }
  }

  public void stop(String contentId, String type, String playCode, String quality) {
    if (mTimeCount >= 0) {
      startPostTimerTask(contentId, type, playCode, "" + mTimeCount, quality);
    }
  }

  private void resetPostTime() {
    mPostTimeCount = -1;
    mPostTimer.cancel();
  }

  private void startPostTime() {
    mPostTimer.start();
  }

  private void startPostTimerTask(
      String channelOrContentId, String type, String playCode, String playDuration, String quality) {
    LogUtil.e("startPostTimerTask", mTimeCount + "");
    // A report still running is cancelled with interruption before the new task replaces it, so
    // only the latest task is tracked.
    if (mPostTimerTask != null && mPostTimerTask.getStatus() == AsyncTask.Status.RUNNING) {
      mPostTimerTask.cancel(true);
    }
    mPostTimerTask = new PostTimerTask();
    mPostTimerTask.executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, channelOrContentId, type, playCode, playDuration, quality);
    // resetTimer also clears isStart and cancels the report timer, so the play timer stays stopped
    // until start() is called again or the periodic branch restarts it.
    resetTimer(quality.isEmpty());
  }

  public class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onTick(long millisUntilFinished) {
      mTimeCount++;
      LogUtil.e("MyCountDownTimer", mTimeCount + "");
    }
  }

  public class PostTimeDownTimer extends CountDownTimer {

    public PostTimeDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {}

    @Override
    public void onTick(long millisUntilFinished) {
      mPostTimeCount++;
      if (mPostTimeCount >= POST_TIME_DUCATION) {
        // The report stops the play timer; playing goes on, so the timer goes on counting.
        boolean playing = isStart;
        startPostTimerTask(mContentId, mType, mPlayCode, mTimeCount + "", "");
        resetPostTime();
        // The report timer is back at -1 and restarts, so the next periodic report comes after
        // another 1800 ticks.
        startPostTime();
        if (playing) {
          mTimer.start();
          isStart = true;
        }
      }
    }
  }

  private class PostTimerTask extends AsyncTask<String, Void, ReturnDefaultElement> {

    @Override
    protected ReturnDefaultElement doInBackground(String... params) {
      // A task cancelled before it begins running returns null without calling the API.
      if (isCancelled()) {
        return null;
      }
      APIXMediaPlay xapi = new APIXMediaPlay();

      // Arguments arrive in this order: id, type, play code, duration in seconds as text, and
      // quality.
      return xapi.playDurationRecord(params[0], params[1], params[2], params[3], params[4]);
    }

    @Override
    protected void onPostExecute(ReturnDefaultElement result) {
      if (isCancelled()) {
        // 任务已取消则不再处理结果
        return;
      }

      // Only resultCode 0 counts as success; a null result or any other code is logged as fail,
      // and nothing is retried.
      if (result != null && result.resultCode == 0) {
        LogUtil.d("PostTimerTask", "success");
      } else {
        LogUtil.d("PostTimerTask", "fail");
      }
    }
  }
}
