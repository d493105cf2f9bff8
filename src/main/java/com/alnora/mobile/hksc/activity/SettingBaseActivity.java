/*
 * Shows one of two settings pages in a shared container. With start extras it is a text page
 * titled by "cagetoryname" and filled with the "contentId" text. Without extras it is a version
 * page with the app version name and an update button. A click on that button starts an
 * XmediaUpgrader check, and a false result shows the latest-version toast.
 */
package com.alnora.mobile.hksc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.upgrade.XmediaUpgrader;
import com.alnora.mobile.hksc.utils.XMDeviceUtil;
import com.alnora.mobile.hksc.utils.XMToastUtil;

public class SettingBaseActivity extends BaseActivity {

    private LinearLayout mContainer;
    private TextView mTitle;
    private TextView mMessageView;
    private XmediaUpgrader mUpgrader = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_base_layout;
    }

    @Override
    protected void initView() {

        mContainer = (LinearLayout)findViewById(R.id.content_container);
        mTitle = (TextView)findViewById(R.id.title);
    }

    @Override
    protected void initData() {

        Bundle bundle = getIntent().getExtras();
        // Any extras at all select the text page, even when the two keys are absent.
        if (null == bundle) {
            initVersionView();
        } else {
            initBaseView(bundle);
        }
    }

    @Override
    protected void initListener() {


    }

    private void initBaseView(Bundle bundle) {
        String content = bundle.getString("contentId");
        String title = bundle.getString("cagetoryname");

        mTitle.setText(title);

        // The text view is built in code with fixed colour and size and appended to the container.
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.home_menu_normal));
        textView.setTextSize(18);
        textView.setText(content);
        mContainer.addView(textView);
    }


    private void initVersionView() {
        // The inflated version item is added to the container; only its update button gets a click
        // listener, which is this activity.
        View view =  View.inflate(this,R.layout.version_item,null);
        TextView version = (TextView) view.findViewById(R.id.version);
        mMessageView = (TextView) view.findViewById(R.id.version_message);
        Button button = (Button) view.findViewById(R.id.update);
        button.setOnClickListener(this);
        version.setText(XMDeviceUtil.getAppVersionName(this));
        mContainer.addView(view);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update){
            // The upgrader is made only on the first click, so later clicks on the button do
            // nothing; the listener is attached after checkUpgrade(true) has been called.
            if (mUpgrader ==null){
                mUpgrader = new XmediaUpgrader(this);
                mUpgrader.checkUpgrade(true);
                mUpgrader.setListener(new XmediaUpgrader.OnUpdateResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (!result)
                            XMToastUtil.show(getString(R.string.latest_version),SettingBaseActivity.this);

                    }
                });
            }
        }
    }

}
