/*
 * Passes a session id and this call object to the channel, and answers with status 2001 when the
 * id is null or empty or when the channel throws IllegalStateException.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbdp;
import com.google.android.gms.internal.zzbea;

final class zzl extends zzbea {
    private String sessionId;

    zzl(Cast.CastApi.zza castApi, GoogleApiClient client, String sessionId) {
        super(client);
        this.sessionId = sessionId;
    }

    @Override
    public final void zza(zzbdp channel) throws RemoteException {
        // TextUtils.isEmpty treats null and an empty string alike, so both go to the
        // argument-error result without the channel being called.
        if (!TextUtils.isEmpty(this.sessionId)) {
            try {
                channel.zza(this.sessionId, this);
            } catch (IllegalStateException e) {
                this.zzbj(2001);
            }

        } else {
            this.setResult(this.zzb(new Status(2001, "IllegalArgument: sessionId cannot be null or empty", null)));
        }
    }
}
