package com.cynovio.android.iap.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cynovio.android.iap.IapProduct;
import com.cynovio.android.telephony.TelephonyInfo;
import com.cynovio.android.util.LocaleUtil;
import com.cynovio.android.util.TextUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Provides helper class for in-app billing.
 */
@SuppressWarnings("WeakerAccess")
public class IapHelper {

    /**
     * Micros in one price unit. Example: 1500000 micros divide to 1.500000 and return 1.5f; a
     * float keeps only about seven significant digits, so large prices lose precision.
     */
    private static final long MICROS_PER_UNIT = 1000000L;

    /**
     * Gets the country code of the user.
     * If not fetched, it follows the locale of user's device.
     *
     * @param context Context.
     * @return iso-3166-1 two-letter Country code, or "ZZ" if unknown.
     */
    @NonNull
    public static String getCountryCode(@NonNull Context context) {
        // Fallback order is SIM country, then device locale, then "ZZ"; the result is never null
        // or empty.
        String countryCode = TelephonyInfo.getSimCountryIso(context);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = LocaleUtil.getCountry();
        }
        if (TextUtil.isEmpty(countryCode)) {
            countryCode = "ZZ";
        }
        return countryCode;
    }

    /**
     * Gets whether the product is an auto-renewable subscription.
     *
     * @param product Product information
     * @return true: yes, auto-renewable subscription product. false: otherwise.
     */
    public static boolean isAutoRenewable(@NonNull IapProduct product) {
        // The product type is compared as a whole string, ignoring case; a null type gives false,
        // and "CONSUMABLE_AUTO_RENEWABLE" does not match here.
        return "AUTO_RENEWABLE".equalsIgnoreCase(product.getProductType());
    }

    /**
     * Gets whether the product is a consumable product.
     *
     * @param product Product information
     * @return true: yes, consumable product. false: otherwise.
     */
    public static boolean isConsumable(@NonNull IapProduct product) {
        return "CONSUMABLE".equalsIgnoreCase(product.getProductType());
    }

    /**
     * Gets whether the product is a consumable auto-renewable product.
     *
     * @param product Product information
     * @return true: yes, consumable auto-renewable product. false: otherwise.
     */
    public static boolean isConsumableAutoRenewable(@NonNull IapProduct product) {
        return "CONSUMABLE_AUTO_RENEWABLE".equalsIgnoreCase(product.getProductType());
    }

    /**
     * Gets the price of float type value.
     *
     * @param micros Product price in the unit of micros to be converted
     * @return Price of float type value.
     */
    public static float priceFloatValueOfMicros(long micros) {
        // Converts micros into units, keeping 6 decimal places with RoundingMode.HALF_EVEN.
        return BigDecimal.valueOf(micros).divide(BigDecimal.valueOf(MICROS_PER_UNIT), 6, RoundingMode.HALF_EVEN).floatValue();
    }
}
