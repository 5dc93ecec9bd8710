/*
 * Stand-in for Google Play's in-app billing helper (its IabException). Play cannot be reached here;
 * the stand-in billing answers unpaid and never throws this.
 */
package com.milevo.mobill.api.google.util;

public class IabException extends Exception {
}
