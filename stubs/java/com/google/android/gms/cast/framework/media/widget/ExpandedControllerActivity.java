// Stand-in for Google Cast's expanded controller screen: a plain AppCompat activity, no remote controls.
package com.google.android.gms.cast.framework.media.widget;

import android.support.v7.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
