// Stand-in for the Facebook SDK's FacebookException. Plain.
package com.facebook;

public class FacebookException extends RuntimeException {
}
