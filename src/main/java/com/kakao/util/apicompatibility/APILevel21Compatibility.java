/*
 * Clears cookies for a URL from the shared WebView CookieManager on Android 5.0 and later,
 * overriding the API 19 behavior. Both overloads read the URL's cookie string, take each name, set
 * it again with an empty value and a fixed expires attribute, then flush.
 */
package com.kakao.util.apicompatibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.kakao.util.helper.log.Logger;

/**
 * Android 5.0(API level 21) 이상부터 호환을 위한 클래스
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class APILevel21Compatibility extends APILevel19Compatibility {
    @Override
    public void removeCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        // A null string means the URL has no cookies, so nothing is written or flushed.
        if (cookieStr != null) {
            // For example, "a=1; b=2" splits into "a=1" and " b=2", so names are trimmed before
            // use.
            String[] cookies = cookieStr.split(";");
            for (String cookie : cookies) {
                Logger.d("++ currentCookie : " + cookie);
                String[] nameAndValue = cookie.split("=");
                if (nameAndValue.length > 0) {
                    cookieManager.setCookie(url, nameAndValue[0].trim() + "=;expires=Web, 18 Mar 2010 09:00:01 GMT;");
                }
            }
            // flush, available from API 21, persists the rewritten cookies.
            cookieManager.flush();
        }
    }

    @Override
    public void removeCookie(Context context, String url, String name) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        if (cookieStr != null) {
            String[] cookies = cookieStr.split(";");
            for (String cookie : cookies) {
                Logger.d("++ currentCookie : " + cookie);
                String[] nameAndValue = cookie.split("=");
                if (nameAndValue.length > 0) {
                    // Only the cookie with exactly this name is expired.
                    if (nameAndValue[0].trim().equals(name)) {
                        cookieManager.setCookie(url, nameAndValue[0].trim() + "=;expires=Web, 18 Mar 2010 09:00:01 GMT;");
                    }
                }
            }
            // Flushes even when no name matched.
            cookieManager.flush();
        }
    }
}
