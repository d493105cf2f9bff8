/*
 * Wraps a BaseVideoView in a Runnable whose run calls its dispatchPlayState, so that dispatch can
 * be posted and run later.
 */
package com.alnora.mobile.hksc.videoplayer;

/**
 * 在BaseVideoView上执行回调的Runnable
 *
 */

final class BaseVideoViewTask implements Runnable {
    private final BaseVideoView target;

    private final void invoke() {
        target.dispatchPlayState();
    }

    public BaseVideoViewTask(BaseVideoView target) {
        this.target = target;
    }

    @Override
    public final void run() {
        invoke();
    }
}
