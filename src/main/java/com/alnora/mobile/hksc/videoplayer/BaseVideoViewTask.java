package com.alnora.mobile.hksc.videoplayer;

/**
 * 在BaseVideoView上执行回调的Runnable
 *
 */

final class BaseVideoViewTask implements Runnable {
    /**
     * Expected to be a BaseVideoView; the cast in invoke fails at run time otherwise.
     */
    private final Object target;

    private final void invoke() {
        ((BaseVideoView) target)._lambda$_com_alnora_mobile_hksc_videoplayer_BaseVideoView_8557();
    }

    public BaseVideoViewTask(Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        invoke();
    }
}
