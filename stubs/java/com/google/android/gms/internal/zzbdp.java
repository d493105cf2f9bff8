// Stand-in for a Google Play services cast channel type: only what the first commit's zzl and zzbe need to compile.
package com.google.android.gms.internal;

import android.os.RemoteException;

public abstract class zzbdp {

    public abstract void zza(String sessionId, zzbea request) throws RemoteException;
}
