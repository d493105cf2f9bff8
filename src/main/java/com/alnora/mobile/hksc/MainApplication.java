package com.alnora.mobile.hksc;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alnora.crypto.api.XMediaCryptoJNI;
import com.alnora.mobile.hksc.receiver.ReceiverUtils;
import com.alnora.mobile.hksc.utils.XMConstant;
import com.alnora.mobile.hksc.utils.XMDeviceUtil;
import com.alnora.mobile.hksc.utils.XMFileUtil;
import com.alnora.mobile.hksc.utils.XMImageLoader;
import com.alnora.mobile.hksc.utils.XMLocalSetting;
import com.alnora.mobile.hksc.utils.XMLocaleUtil;
import com.tellato.xmedia.acpi.XMediaACPIManager;
import com.tellato.xmedia.acpi.XMediaADAPIManager;
import com.tellato.xmedia.elements.XMediaADConst;
import com.tellato.xmedia.elements.XMediaConst;

import java.util.Locale;

/**
 * Runs before every entry point (launcher, notification tap, restart after a language change,
 * push services), so it sets up what all screens share.
 */
public class MainApplication extends Application {

    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        XMLocalSetting setting = XMLocalSetting.newInstance();
        // A stored address overrides the default one.
        String apiAddress = setting.getAPIAddr();
        if (TextUtils.isEmpty(apiAddress)) {
            apiAddress = XMConstant.DEFAULT_API_ADDRESS;
        }
        String mac = XMDeviceUtil.getMacAddress();
        String areaCode = Locale.getDefault().getCountry();
        String appVersion = XMDeviceUtil.getAppVersionName(this);
        // The stored token keeps a logged-in user logged in after a restart.
        XMediaACPIManager.newInstance().initAPI(apiAddress, mac, XMediaConst.DEVICE_TYPE_PHONE,
                areaCode, appVersion, Build.DEVICE, Build.MODEL, Build.MANUFACTURER,
                Build.VERSION.RELEASE, Build.SERIAL, false, setting.getToken());
        XMediaADAPIManager.newInstance().initAPI(XMConstant.DEFAULT_AD_API_ADDRESS, mac,
                XMediaADConst.DEVICE_TYPE_PHONE, areaCode, appVersion, false, "");

        // The keys do not depend on the native library, so they are set even when it is absent.
        XMediaCryptoJNI.loadLibrary(this);
        XMediaCryptoJNI.init(this);

        XMImageLoader.getInstance().initParameters(sContext);
        XMLocaleUtil.init();
        // The upgrade package goes to the app's own files: from API 30 the storage root is not writable.
        XMFileUtil.init(this, false);
        ReceiverUtils.registerBroadCast(this);
    }
}
