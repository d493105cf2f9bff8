/*
 * Lets the user view and override two stored stream addresses, one for VOD and one for live.
 * initData copies the saved values from XMLocalSetting into the two edit fields. Each field's save
 * button writes its text straight back to local settings. The two included rows share one layout,
 * so the same child ids are looked up inside each row's own view.
 */
package com.alnora.mobile.hksc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMToastUtil;

public class TestVideoAddressActivity extends BaseActivity {
    private TextView mTitle;
    private View mVodItem;
    private TextView mVodTitle;
    private EditText mVodEdit;
    private TextView mVodBtn;
    private View mLiveItem;
    private TextView mLiveTitle;
    private EditText mLiveEdit;
    private TextView mLiveBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_address_layout;
    }

    @Override
    protected void initData() {
        mTitle.setText(getString(R.string.setting_test));
        mVodTitle.setText(getString(R.string.setting_test_vod));
        mLiveTitle.setText(getString(R.string.setting_test_live));
        String vodUrl = XMLocalSetting.newInstance().getVodAddress();
        String liveUrl = XMLocalSetting.newInstance().getLiveAddress();
        // A field is only filled when a value is stored, so with nothing saved it keeps the
        // layout's default content.
        if(!vodUrl.isEmpty()){
            mVodEdit.setText(vodUrl);
        }
        if(!liveUrl.isEmpty()){
            mLiveEdit.setText(liveUrl);
        }
    }

    @Override
    protected void initListener() {
        mVodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击保存地址
                String vodEdit = mVodEdit.getText().toString();
                String vodUrl = XMLocalSetting.newInstance().getVodAddress();
                // Non-empty text is saved, with a toast, only when it differs from the stored
                // value. Typing "a" over a stored "a" saves nothing and shows no toast.
                if(vodEdit.length() > 0){
                    if(vodUrl.isEmpty() || !vodUrl.equals(vodEdit)){
                        XMLocalSetting.newInstance().setVodAddress(vodEdit);
                        XMToastUtil.showShortToast(TestVideoAddressActivity.this,
                                getString(R.string.setting_test_success));
                    }
                }else{
                    // An empty field clears the stored address and confirms with a toast every
                    // time, even when nothing was stored.
                    XMLocalSetting.newInstance().setVodAddress("");
                    XMToastUtil.showShortToast(TestVideoAddressActivity.this,
                            getString(R.string.setting_test_success));
                }

            }
        });

        mLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击保存按钮
                String liveEdit = mLiveEdit.getText().toString();
                String liveUrl = XMLocalSetting.newInstance().getLiveAddress();
                if(liveEdit.length() > 0){
                    // Same save rules as the VOD button, applied to the live address.
                    if(liveUrl.isEmpty() || !liveUrl.equals(liveEdit)){
                        XMLocalSetting.newInstance().setLiveAddress(liveEdit);
                        XMToastUtil.showShortToast(TestVideoAddressActivity.this,
                                getString(R.string.setting_test_success));
                    }
                }else{
                    XMLocalSetting.newInstance().setLiveAddress("");
                    XMToastUtil.showShortToast(TestVideoAddressActivity.this,
                            getString(R.string.setting_test_success));
                }
            }
        });
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mVodItem = findViewById(R.id.vod_item);
        mVodTitle = (TextView) mVodItem.findViewById(R.id.address_title);
        mVodEdit = (EditText) mVodItem.findViewById(R.id.address_edit);
        mVodBtn = (TextView) mVodItem.findViewById(R.id.address_save);

        mLiveItem = findViewById(R.id.live_item);
        mLiveTitle = (TextView) mLiveItem.findViewById(R.id.address_title);
        mLiveEdit = (EditText) mLiveItem.findViewById(R.id.address_edit);
        mLiveBtn = (TextView) mLiveItem.findViewById(R.id.address_save);
    }

    /**
     * Both save buttons have their own anonymous listeners, so the activity-level click handler
     * has nothing to do.
     */
    @Override
    public void onClick(View v) {

    }
}
