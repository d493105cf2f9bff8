// Stand-in for a Google Play services cast request base: only what the first commit's zzl needs to compile.
package com.google.android.gms.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public abstract class zzbea {
    private Status mResult;

    protected zzbea(GoogleApiClient client) {
    }

    public abstract void zza(zzbdp channel) throws RemoteException;

    protected Status zzb(Status status) {
        return status;
    }

    protected void setResult(Status result) {
        mResult = result;
    }

    protected void zzbj(int statusCode) {
        setResult(zzb(new Status(statusCode)));
    }
}
