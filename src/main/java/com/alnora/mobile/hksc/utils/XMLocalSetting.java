/*
 * Singleton store for account, server and display settings, each held under a fixed key in one
 * private SharedPreferences file. Each setter writes one key, and each getter reads it back with a
 * default of "" for strings, 0 for numbers and false for the language flag. The first newInstance
 * call opens the file through MainApplication.sContext, so that context must be set before any
 * call. getLanguage is the one getter that derives a value from the device locale when nothing is
 * stored.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alnora.mobile.hksc.MainApplication;

public class XMLocalSetting {
    private static XMLocalSetting sSettingInstance = null;
    /**
     * Preference file name. Renaming it or any key below leaves previously saved values unread
     * under the new name.
     */
    private static final String LOCAL_SHARED = "xmediatv.setting";
    private static SharedPreferences mPreferences;

    private static final String API_ADDR = "api_addr";
    private static final String LANGUAGE_CHANGE = "language_change";
    private static final String USER_ID = "userid";
    private static final String USER_NAME = "username";
    private static final String USER_PASSWORD = "password";
    private static final String USER_HEAD = "user_head";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_NICK_NAME = "nickname";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_TOKEN = "token";
    private static final String USER_BALANCE = "user_balance";
    private static final String USER_INTEGRAL = "user_integral";
    private static final String USER_PACKAGE = "user_package";
    private static final String LIVE_DURATION = "live_duraition";
    private static final String VOD_DURATION = "vod_duration";
    private static final String LANGUAGE = "language";
    private static final String CONFIGINFO_COPRIGHT = "copright";
    private static final String CONFIGINFO_USER_PROTOCOL = "user_protocol";
    private static final String CONFIGINFO_ABOUT = "about";
    private static final String USER_STATUS = "status";
    private static final String ADDRESS_VOD = "vod_address";
    private static final String ADDRESS_LIVE = "live_address";


    /**
     * Singleton Pattern
     */
    private XMLocalSetting() {
        // mPreferences is static but assigned only here, so it is usable only once the single
        // instance exists.
        mPreferences = MainApplication.sContext.getSharedPreferences(LOCAL_SHARED, Context.MODE_PRIVATE);
    }

    /**
     * Returns the one shared instance, creating it and opening the file on first use.
     */
    public static XMLocalSetting newInstance() {
        if (sSettingInstance == null) {
            sSettingInstance = new XMLocalSetting();
        }
        return sSettingInstance;
    }
    /*

    Setters
     */
    public void setAPIAddr(String strAddr) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // afterwards already sees the new value.
        mPreferences.edit().putString(API_ADDR, strAddr).apply();
    }

    public void setLanguageIsChange(Boolean isChange){
        // commit() writes synchronously and returns after the disk write, as the duration,
        // language and time-key setters also do.
        mPreferences.edit().putBoolean(LANGUAGE_CHANGE, isChange).commit();
    }

    public void setUserID(String id) {
        mPreferences.edit().putString(USER_ID, id).apply();
    }

    public void setUserName(String name) {
        mPreferences.edit().putString(USER_NAME, name).apply();
    }

    public void setUserPassword(String pwd) {
        mPreferences.edit().putString(USER_PASSWORD, pwd).apply();
    }

    public void setUserHead(String name) {
        mPreferences.edit().putString(USER_HEAD, name).apply();
    }
    public void setUserEmail(String email) {
        mPreferences.edit().putString(USER_EMAIL, email).apply();
    }

    public void setNickname(String nickname) {
        mPreferences.edit().putString(USER_NICK_NAME, nickname).apply();
    }

    public void setUserMobile(String mobile) {
        mPreferences.edit().putString(USER_MOBILE, mobile).apply();
    }

    public void setCopright(String mobile) {
        mPreferences.edit().putString(CONFIGINFO_COPRIGHT, mobile).apply();
    }

    public void setToken(String token) {
        mPreferences.edit().putString(USER_TOKEN, token).apply();
    }

    public void setUserBalance(String balance) {
        mPreferences.edit().putString(USER_BALANCE, balance).apply();
    }

    public void setUserIntegral(String integral) {
        mPreferences.edit().putString(USER_INTEGRAL, integral).apply();
    }

    public void setUserPacakge(String pacakge) {
        mPreferences.edit().putString(USER_PACKAGE, pacakge).apply();
    }

    public void setLiveDuration(int duration) {
        mPreferences.edit().putInt(LIVE_DURATION, duration).commit();
    }

    public void setVodDuration(int duration) {
        mPreferences.edit().putInt(VOD_DURATION, duration).commit();
    }

    public void setLanguage(String language) {
        mPreferences.edit().putString(LANGUAGE, language).commit();
    }

    public void setUserStatus(int status) {
        mPreferences.edit().putInt(USER_STATUS, status).apply();
    }

    public void setLiveAddress(String strAddr) {
        mPreferences.edit().putString(ADDRESS_LIVE, strAddr).apply();
    }

    public void setVodAddress(String strAddr) {
        mPreferences.edit().putString(ADDRESS_VOD, strAddr).apply();
    }

    public void setAbout(String url) {
        mPreferences.edit().putString(CONFIGINFO_ABOUT, url).apply();
    }
    /**
     * Stores a long under any caller-chosen key in the same file, so a key equal to one of the
     * fixed names above overwrites that setting.
     */
    public void setTimeKey(String key, Long value){
        mPreferences.edit().putLong(key, value).commit();
    }

    public void setUserProtocal(String strIP) {
        mPreferences.edit().putString(CONFIGINFO_USER_PROTOCOL, strIP).apply();
    }

    /*

      Getters
       */

    public String getAPIAddr() {
        return mPreferences.getString(API_ADDR, "");
    }


    public String getLiveAddress() {
        return mPreferences.getString(ADDRESS_LIVE, "");
    }

    public String getVodAddress() {
        return mPreferences.getString(ADDRESS_VOD, "");
    }

    public String getUserID() {
        return mPreferences.getString(USER_ID, "");
    }

    public String getUserName() {
        return mPreferences.getString(USER_NAME, "");
    }

    public String getUserPassword() {
        return mPreferences.getString(USER_PASSWORD, "");
    }

    public String getUserHead() {
        return mPreferences.getString(USER_HEAD, "");
    }

    public String getUserEmail() {
        return mPreferences.getString(USER_EMAIL, "");
    }

    public String getNickname() {
        return mPreferences.getString(USER_NICK_NAME, "");
    }

    public String getUserMobile() {
        return mPreferences.getString(USER_MOBILE, "");
    }

    public String getCopright() {
        return mPreferences.getString(CONFIGINFO_COPRIGHT, "");
    }


    public String getToken() {
        return mPreferences.getString(USER_TOKEN, "");
    }

    public String getUserBalance() {
        return mPreferences.getString(USER_BALANCE, "");
    }

    public String getUserIntegral() {
        return mPreferences.getString(USER_INTEGRAL, "");
    }

    public String getUserPacakge() {
        return mPreferences.getString(USER_PACKAGE, "");
    }

    public String getUserProtocal() {
        return mPreferences.getString(CONFIGINFO_USER_PROTOCOL, "");
    }

    public int getLiveDuration() {
        // 0 when no duration has been stored.
        return mPreferences.getInt(LIVE_DURATION, 0);
    }

    public int getVodDuration() {
        return mPreferences.getInt(VOD_DURATION, 0);

    }

    /**
     * @return
     * zh_HK -> Chinese
     * US_en -> English
     */
    public String getLanguage() {
        // When no language is saved, it picks "zh_HK" for the TW or HK country codes or when
        // XMDeviceUtil.isZH() is true, otherwise "US_en". The derived value is returned but not
        // stored, so it follows later device locale changes until setLanguage is called.
        String strLanguage = mPreferences.getString(LANGUAGE, "");
        if (TextUtils.isEmpty(strLanguage)){
            String country = MainApplication.sContext.getResources().getConfiguration().locale.getCountry();
            if ( country.equals("TW") || country.equals("HK") || XMDeviceUtil.isZH()){
                strLanguage = "zh_HK";
            }else{
                strLanguage = "US_en";
            }
        }
        return strLanguage;
    }

    public String getAbout() {
        return mPreferences.getString(CONFIGINFO_ABOUT, "");
    }

    public boolean isLanguageChange(){
        return mPreferences.getBoolean(LANGUAGE_CHANGE, false);
    }

    public boolean isUserActive() {
        // Any non-zero stored status counts as active; a status never set reads as 0, inactive.
        return mPreferences.getInt(USER_STATUS, 0) != 0;
    }

    public long getTimeKey(String key) {
        // 0 means the key was never written.
        return mPreferences.getLong(key, 0);
    }


}
