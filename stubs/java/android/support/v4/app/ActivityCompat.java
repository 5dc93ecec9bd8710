// Stand-in for the Android Support Library (v4)'s ActivityCompat. Working: the same calls as AndroidX
// Core's ActivityCompat stand-in, which it inherits; each is handed on to the framework's Activity.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
}
