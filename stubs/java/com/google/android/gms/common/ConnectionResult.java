// Stand-in for Google Play services' ConnectionResult, the reason a connection failed. Plain: no
// client here ever fails to connect, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
