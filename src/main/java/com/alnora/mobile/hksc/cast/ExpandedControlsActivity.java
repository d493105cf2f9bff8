package com.alnora.mobile.hksc.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * 投屏时的全屏控制界面, 由CastOptionsProvider指定给通知栏和展开的控制器
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
