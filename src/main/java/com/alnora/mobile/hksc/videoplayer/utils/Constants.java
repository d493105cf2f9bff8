/*
 * Static shared settings for the video player: the float-window flag and its start and stop
 * command strings, screen size in pixels written by AdTxVideoView.initContainerView, and whether
 * playback over mobile data is allowed.
 */
package com.alnora.mobile.hksc.videoplayer.utils;

public class Constants {

    /**
     * 是否开始浮动窗口
     */
    public static boolean IS_START_FLOAT_WINDOW = false;

    /**
     * 启动浮动窗口消息
     */
    public static final String COMMAND_START = "start";

    /**
     * 关闭浮动窗口消息
     */
    public static final String COMMAND_STOP = "stopReceive";

    /**
     * 屏幕高度
     */
    public static int SCREEN_HEIGHT;

    /**
     * 屏幕宽度
     */
    public static int SCREEN_WIDTH;

    /**
     * 是否允许在手机网络下播放
     */
    public static boolean IS_PLAY_ON_MOBILE_NETWORK = false;

}
