// Stand-in for a Google Play services cast exception type: only what the first commit's zzbe needs to compile.
package com.google.android.gms.internal;

public class zzbel extends Exception {
}
