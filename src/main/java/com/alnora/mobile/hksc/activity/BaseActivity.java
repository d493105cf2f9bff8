/*
 * Base for the app's screens: onCreate sets the layout, registers the screen with ActivityManager,
 * tints the status bar and then calls the subclass hooks, and onDestroy unregisters it. Each
 * screen's context is wrapped with the saved language before the screen is created. A view with id
 * back, when the layout has one, closes the screen.
 */
package com.alnora.mobile.hksc.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.ActivityManager;
import com.alnora.mobile.hksc.utils.AppLanguageUtils;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.view.SystemBarTintManager;

/**
 * The screens' template: the layout of getLayoutId(), then initView, initListener and initData.
 * initListener comes before initData because data tasks hand on listeners that initListener sets.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate with the home_menu_normal colour; it is protected, so subclasses can
     * reach it to change the status bar tint.
     */
    protected SystemBarTintManager tintManager;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language saved by LanguageActivity, or the one the device locale gives.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, XMLocalSetting.newInstance().getLanguage()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ActivityManager.getInstance().addActivity(this);
        // systembar reads the first child of the content view, so it can only run after
        // setContentView.
        systembar();
        initView();
        initListener();
        initData();
        // initBack runs last, so its finish listener replaces any listener a subclass set on
        // R.id.back in initListener.
        initBack();
    }

    private void initBack() {
        ImageView back = (ImageView) findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    private void systembar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19; below that only the tint setup runs and the
        // flag is not set.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // The layout keeps below the translucent bar, where the tint is drawn.
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(true);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.home_menu_normal);
    }

    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
