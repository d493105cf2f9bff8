/*
 * Builds a minimal BaseActivity subclass under Robolectric to pin down the template order. The
 * layout from getLayoutId is set first, then initView, initListener and initData run, each hook
 * recording its name. The test then checks that the activity is registered with ActivityManager by
 * closing everything but the main screen and seeing it finish.
 */
package com.alnora.mobile.hksc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so Robolectric can create it by reflection. It borrows the success
     * screen's layout only for a known view id to look up.
     */
    public static class OrderActivity extends BaseActivity {
        /**
         * Filled in call order; initView records "no layout" instead if its view lookup fails.
         */
        final List<String> mCalls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.activity_account_setup_success_layout;
        }

        @Override
        protected void initView() {
            // The layout is already set.
            mCalls.add(findViewById(R.id.account_success_login) != null ? "initView" : "no layout");
        }

        @Override
        protected void initListener() {
            mCalls.add("initListener");
        }

        @Override
        protected void initData() {
            mCalls.add("initData");
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void screensAreBuiltInOrderAndTracked() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Listeners are in place before the data tasks that hand them on start.
        assertEquals(Arrays.asList("initView", "initListener", "initData"), activity.mCalls);

        // Registered, so a finished sign-up or password reset can close it.
        ActivityManager.getInstance().finishExpectOfMain();
        // This activity is not the main screen, so finishExpectOfMain must reach it.
        assertTrue(activity.isFinishing());
    }
}
