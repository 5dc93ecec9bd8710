// Stand-in for IGAWorks adbrix analytics. Plain: keeps the events ("firstTimeExperience:<activity>",
// "retention:<activity>" or "retention:<activity>:<sub activity>"), cohorts and the last purchase.
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Records calls in memory and sends nothing: events grow in call order, and a cohort set twice
 * keeps its last value.
 */
public final class IgawAdbrix {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static final Map<ADBrixInterface.CohortVariable, String> cohorts =
            new EnumMap<ADBrixInterface.CohortVariable, String>(ADBrixInterface.CohortVariable.class);
    public static String purchaseOrderId;
    public static IgawCommerceProductModel purchaseProduct;
    public static IgawCommerce.IgawPaymentMethod purchasePaymentMethod;

    public static void firstTimeExperience(String activity) {
        events.add("firstTimeExperience:" + activity);
    }

    public static void retention(String activity) {
        events.add("retention:" + activity);
    }

    public static void retention(String activity, String subActivity) {
        events.add("retention:" + activity + ":" + subActivity);
    }

    public static void setCustomCohort(ADBrixInterface.CohortVariable cohort, String value) {
        cohorts.put(cohort, value);
    }

    /**
     * Each purchase overwrites the previous one's three fields.
     */
    public static void purchase(Context context, String orderId, IgawCommerceProductModel product,
                                IgawCommerce.IgawPaymentMethod paymentMethod) {
        purchaseOrderId = orderId;
        purchaseProduct = product;
        purchasePaymentMethod = paymentMethod;
    }

    private IgawAdbrix() {
    }
}
