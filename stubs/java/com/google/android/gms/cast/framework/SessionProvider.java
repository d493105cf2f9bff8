// Stand-in for Google Cast's SessionProvider: a type only, the app adds no session providers.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
