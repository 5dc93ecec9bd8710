/*
 * Chooses an IapService implementation class from the configuration's store code and creates it
 * reflectively. It does so by calling that class's static newService(IapConfiguration) method.
 * Store codes are matched without regard to case. An unknown code, or a class or method that
 * cannot be found or accessed, ends in an IllegalArgumentException saying the code is not
 * supported.
 */
package com.cynovio.android.iap;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cynovio.android.util.Reflect;

import java.lang.reflect.InvocationTargetException;

public class IapServices {
    private static final String METHOD_NAME = "newService";

    @NonNull
    public static <T extends IapService> T newService(@NonNull IapConfiguration configuration) {
        String className = null;

        String storeCode = configuration.getStoreCode();

        // Calling equalsIgnoreCase on the literal means a null store code does not throw here; it
        // matches nothing and reaches the final throw.
        if ("GG".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.google.GoogleIapService";
        } else if ("ONESTORE".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.onestore.OneStoreIapService";
        } else if ("GALAXY".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.galaxy.GalaxyIapService";
        } else if ("AMAZON".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.amazon.AmazonIapService";
        } else if ("HUAWEI".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.huawei.HuaweiIapService";
        } else if ("MYCARD".equalsIgnoreCase(storeCode)) {
            className = "com.cynovio.android.iap.mycard.MyCardIapService";
        }

        if (!TextUtils.isEmpty(className)) {
            try {
                // An unchecked cast to the caller's inferred T, so a type mismatch only shows up
                // as a ClassCastException at the call site.
                return (T) Reflect.invokeStatic(Reflect.getMethod(className, METHOD_NAME, IapConfiguration.class), configuration);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // The store is supported, but its factory failed; its own error is kept as cause.
                throw new IllegalArgumentException("\"" + storeCode + "\" service could not be created.", e.getCause());
            }

        }

        throw new IllegalArgumentException("\"" + storeCode + "\" is not supported store code.");
    }
}
