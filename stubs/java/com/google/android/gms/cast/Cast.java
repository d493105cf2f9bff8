// Stand-in for Google Cast's Cast: only the nested type the first commit's zzl names.
package com.google.android.gms.cast;

public final class Cast {

    private Cast() {
    }

    public interface CastApi {

        class zza {
        }
    }
}
