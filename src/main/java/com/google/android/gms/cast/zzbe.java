/*
 * Runs one player request: under the player's lock it binds the given client to the player's
 * zzexu, passes the request id, position, resume state and custom data to zzext.zza, then unbinds
 * the client. If the call throws, the result gets status code 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbdp;
import com.google.android.gms.internal.zzbel;

import org.json.JSONObject;

final class zzbe extends RemoteMediaPlayer.zzb {
    private RemoteMediaPlayer player;
    private long position;
    private int resumeState;
    private JSONObject customData;
    private GoogleApiClient client;

    zzbe(RemoteMediaPlayer player, GoogleApiClient apiClient, GoogleApiClient client, long position, int resumeState, JSONObject customData) {
        super(apiClient);
        this.player = player;
        this.client = client;
        this.position = position;
        this.resumeState = resumeState;
        this.customData = customData;
    }

    @Override
    protected final void zza(zzbdp channel) {
        synchronized (this.player.mLock) {
            this.player.zzexu.zzb(this.client);
            try {
                this.player.zzext.zza(this.zzezb, this.position, this.resumeState, this.customData);
            } catch (IllegalStateException | zzbel e) {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                return;
            } finally {
                this.player.zzexu.zzb(null);
            }
        }

    }

}
