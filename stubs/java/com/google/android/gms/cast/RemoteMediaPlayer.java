// Stand-in for Google Cast's RemoteMediaPlayer: only the members the first commit's zzbe needs to compile.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbdp;
import com.google.android.gms.internal.zzbel;

import org.json.JSONObject;

public class RemoteMediaPlayer {
    final Object mLock = new Object();
    ClientHolder zzexu;
    MediaChannel zzext;

    interface ClientHolder {
        void zzb(GoogleApiClient client);
    }

    interface MediaChannel {
        void zza(Object request, long position, int resumeState, JSONObject customData) throws zzbel;
    }

    /**
     * Unlike Google Cast's, this extends no Result and has no getCustomData.
     */
    public interface MediaChannelResult {
        Status getStatus();
    }

    abstract static class zzb {
        Object zzezb;
        private MediaChannelResult mResult;

        zzb(GoogleApiClient client) {
        }

        protected abstract void zza(zzbdp channel);

        MediaChannelResult zzb(final Status status) {
            return new MediaChannelResult() {
                @Override
                public Status getStatus() {
                    return status;
                }
            };
        }

        void setResult(MediaChannelResult result) {
            mResult = result;
        }
    }
}
