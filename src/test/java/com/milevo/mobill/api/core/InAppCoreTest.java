/*
 * Feeds the purchase core directly: a server reply with code 0 counts as success whether its
 * result is null or a plain string, with null arriving as Gson's JsonNull and the string as a
 * JsonPrimitive; an app id passed as an int is stored as the long 1000.
 */
package com.milevo.mobill.api.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.milevo.common.INEResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppRunner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The purchase SDK's core, with what games and the purchase server hand it. */
@RunWith(AppRunner.class)
public class InAppCoreTest {

    @Test
    public void successfulReplyWithNullOrPlainResultReachesTheCallbackAsSuccess() throws Exception {
        List<INEResult> results = new ArrayList<>();
        List<JsonElement> data = new ArrayList<>();
        for (String reply : new String[] {"{\"code\":0,\"result\":null}", "{\"code\":0,\"result\":\"done\"}"}) {
            // Each reply gets its own listener, and onComplete is called directly, so the parsing
            // runs with no request sent.
            new InAppResponseListener((result, element) -> {
                results.add(result);
                data.add(element);
            }).onComplete(new JSONObject(reply));
        }

        assertEquals(Arrays.asList(JsonNull.INSTANCE, new JsonPrimitive("done")), data);
        assertTrue(results.get(0).isSuccess() && results.get(1).isSuccess());
    }

    @Test
    public void appIdGivenAsAnIntIsRegistered() {
        NEIAP.registerAppId(1000);

        assertEquals(1000L, InAppConfiguration.appId);
    }
}
