/*
 * Lets the user choose Chinese ("zh_HK") or English ("US_en"), stores the choice and applies it to
 * the app. It then restarts at HomeActivity in a cleared task and ends the current process.
 * Tapping a row or its checkbox has the same effect. The two boolean flags keep the boxes
 * exclusive and skip a tap on the option that is already selected.
 */
package com.alnora.mobile.hksc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnora.mobile.hksc.R;
import com.alnora.mobile.hksc.utils.AppLanguageUtils;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMLocaleUtil;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    private RelativeLayout mZhLayout;
    private RelativeLayout mEnLayout;
    private CheckBox mZh;
    private CheckBox mEn;
    private TextView mSave;
    /**
     * Empty until the user taps an option here. The pre-check from the stored locale does not set
     * it, so pressing save without a tap does nothing.
     */
    private String mSelectesLanguage="";
    private boolean mZhIsSelected=false;
    private boolean mEnIsSelected=false;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_layout;
    }

    @Override
    protected void initView() {
        mZhLayout = (RelativeLayout) findViewById(R.id.zh_item);
        mEnLayout = (RelativeLayout) findViewById(R.id.en_item);
        mZh = (CheckBox) findViewById(R.id.zh_check);
        mEn = (CheckBox) findViewById(R.id.en_check);
        mSave = (TextView) findViewById(R.id.save);

    }

    @Override
    protected void initData() {
        Locale locale = XMLocaleUtil.getUserLocale();
        // Pre-checks the box for the current locale. Any other locale leaves both boxes unchecked.
        if (locale==Locale.TAIWAN){
            mZhIsSelected = true;
            mZh.setChecked(true);
        }else if (locale==Locale.ENGLISH){
            mEnIsSelected = true;
            mEn.setChecked(true);
        }

    }

    @Override
    protected void initListener() {
        mZh.setOnClickListener(this);
        mEn.setOnClickListener(this);
        mZhLayout.setOnClickListener(this);
        mEnLayout.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zh_item:
                // Tapping the option that is already selected changes nothing, including the
                // pending language code.
                if (mZhIsSelected){
                    break;
                }else {
                    mZhIsSelected=true;
                    mEnIsSelected=false;
                }
                mZh.setChecked(true);
                mEn.setChecked(false);
                // The same codes that HomeActivity compares against when it picks the menu
                // language and the logo.
                mSelectesLanguage="zh_HK";
                break;
            case R.id.zh_check:
                if (mZhIsSelected){
                    break;
                }else {
                    mZhIsSelected=true;
                    mEnIsSelected=false;
                }
                mZh.setChecked(true);
                mEn.setChecked(false);
                mSelectesLanguage="zh_HK";
                break;
            case R.id.en_item:
                if (mEnIsSelected){
                    break;
                }else {
                    mEnIsSelected=true;
                    mZhIsSelected=false;
                }
                mEn.setChecked(true);
                mZh.setChecked(false);
                mSelectesLanguage="US_en";
                break;
            case R.id.en_check:
                if (mEnIsSelected){
                    break;
                }else {
                    mEnIsSelected=true;
                    mZhIsSelected=false;
                }
                mEn.setChecked(true);
                mZh.setChecked(false);
                mSelectesLanguage="US_en";
                break;
            case R.id.save:
                if (mSelectesLanguage.isEmpty()){
                    break;
                }
                setLanguage(mSelectesLanguage);
                setRestart();
                break;
        }
    }

    /**
     * Sets the change flag, so HomeActivity uses this stored code instead of the device locale
     * from then on.
     */
    private void setLanguage(String language) {
        XMLocalSetting.newInstance().setLanguage(language);
        XMLocalSetting.newInstance().setLanguageIsChange(true);
        AppLanguageUtils.changeAppLanguage(this,language);
    }

    private void setRestart() {
        // Opens HomeActivity as the root of a cleared task, then ends this process. The home
        // screen is therefore rebuilt with the new language.
        if (XMLocalSetting.newInstance().isLanguageChange()){
            Intent intent= new Intent(LanguageActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
