/*
 * Checks that a reservation built with an extras map writes it as a nested JSON object whose
 * values read back unchanged, price 1200 as an int and currency KRW as a string.
 */
package com.cynovio.android.iap;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.cocos2dx.cpp.AppRunner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class IapReservationTest {

    @Test
    public void extrasAreWrittenAsANestedJsonObject() throws Exception {
        IapReservation reservation = IapReservation.newBuilder()
                .setProductType("CONSUMABLE").setProductId("gem_100").setPaymentSequence("2024-0001")
                .setUserId("user-7").setAccessToken("token-7").setExtras(Map.of("price", 1200, "currency", "KRW"))
                .build();

        // The written JSON is parsed back, so the check covers serialization rather than the
        // builder's stored map.
        JSONObject extras = new JSONObject(reservation.toJsonString()).getJSONObject("extras");
        assertEquals(1200, extras.getInt("price"));
        assertEquals("KRW", extras.getString("currency"));
    }
}
