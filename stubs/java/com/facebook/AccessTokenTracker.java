// Stand-in for the Facebook SDK's AccessTokenTracker. Plain: the games only declare a field of it.
package com.facebook;

public abstract class AccessTokenTracker {
}
