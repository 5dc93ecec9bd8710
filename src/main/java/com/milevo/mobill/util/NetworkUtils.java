/*
 * Static helpers that report the device's network state: a non-loopback IP address, a country code
 * from the SIM or the default locale, and whether any active network or Wi-Fi is connected. The
 * SIM country is read from TelephonyManager once and then cached in a static field for the rest of
 * the process.
 */
package com.milevo.mobill.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Network 연계 유틸리티
 */
public class NetworkUtils {
    /**
     * Null means not read yet; once it has been read, even an empty result stays cached and the
     * SIM is not queried again.
     */
    private static String simCountryIso;

    private NetworkUtils() {
        // Do not instantiate
    }

    /**
     * Walks every interface and address and returns "N/A" if there is no non-loopback address or
     * if a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        String ip = "N/A";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddresses = networkInterface.getInetAddresses(); enumIpAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress()) {
                        // Each match overwrites the last one, so the result is the final
                        // non-loopback address in enumeration order, IPv4 or IPv6.
                        ip = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            DebugLog.e(ex, "%s", ex.getMessage());
        }

        return ip;
    }

    /**
     * Example: SIM "kr" gives "kr" with its case kept; an empty SIM and locale "US" give "US";
     * both empty give "ZZ". ObjectUtils.isEmpty also treats the string "null" as empty.
     */
    public static String getLocale(Context context) {
        String countryCode = getSimCountry(context);

        if (ObjectUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
            if (ObjectUtils.isEmpty(countryCode)) {
                return "ZZ";
            } else {
                // Values longer than two characters are cut to their first two, so "USA" becomes
                // "US".
                return (countryCode.length() > 2 ? countryCode.substring(0, 2) : countryCode);
            }
        } else {
            return (countryCode.length() > 2 ? countryCode.substring(0, 2) : countryCode);
        }
    }

    private static String getSimCountry(Context context) {
        if (simCountryIso == null) {
            // Needs a Context only on the first call; later calls return the cached value and
            // ignore the Context they are given.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            simCountryIso = telephonyManager.getSimCountryIso();
        }

        return simCountryIso;
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network; otherwise returns
     * the active network's connected state.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        // Checks the Wi-Fi network specifically, whether or not it is the active one.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }

        return networkInfo.isConnected();
    }
}
