// Stand-in for Google Play services' GoogleApiClient: a type only, for the first commit's zzbe and zzl.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
