// Stand-in for Google Cast's CastContext: built from the manifest's options provider, holds the cast state.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sInstance;

    private final Context mContext;
    private final CastOptions mCastOptions;
    private final SessionManager mSessionManager;
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();
    private int mCastState = CastState.NOT_CONNECTED;

    private CastContext(Context context, CastOptions castOptions) {
        mContext = context;
        mCastOptions = castOptions;
        mSessionManager = new SessionManager(this);
    }

    /** One instance per application; the options come from the OptionsProvider the manifest names. */
    public static CastContext getSharedInstance(Context context) {
        // Any thread works here; the Cast SDK's getSharedInstance throws IllegalStateException
        // when called off the main thread.
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new CastContext(application, loadOptions(application));
        }
        return sInstance;
    }

    private static CastOptions loadOptions(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String providerName = info.metaData == null ? null
                    : info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            if (providerName == null) {
                throw new IllegalStateException("no " + OPTIONS_PROVIDER_CLASS_NAME_KEY + " meta-data in the manifest");
            }
            OptionsProvider provider = (OptionsProvider) Class.forName(providerName).newInstance();
            return provider.getCastOptions(context);
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException("can't load the cast options provider", e);
        }
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public int getCastState() {
        return mCastState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (!mCastStateListeners.contains(listener)) {
            mCastStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        mCastStateListeners.remove(listener);
    }

    CastOptions getCastOptions() {
        return mCastOptions;
    }

    void setCastState(int castState) {
        if (castState == mCastState) {
            return;
        }
        mCastState = castState;
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(castState);
        }
    }
}
