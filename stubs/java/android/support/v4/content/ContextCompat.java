// Stand-in for the Android Support Library (v4)'s ContextCompat. Working: the same call as AndroidX
// Core's ContextCompat stand-in, which it inherits; it is handed on to the framework's Context.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
