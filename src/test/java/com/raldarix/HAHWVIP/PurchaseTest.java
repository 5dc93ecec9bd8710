package com.raldarix.HAHWVIP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.milevo.mobill.api.core.IAPActivity;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.server.PurchaseServer;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** VIP's purchase handlers are HAHW's; what is VIP's own is the way there: its init, manifest and resources. */
@RunWith(AppRunner.class)
public class PurchaseTest {

    private static PurchaseServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PurchaseServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndSent() throws Exception {
        NativeSide.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // onCreate runs initProcess
        IabHelper.payNextPurchase("token-1", "signature-1");
        NativeSide.call("requestInAppPurchase", new JSONObject().put("item", "1"));
        IAPActivity iap = Robolectric.buildActivity(IAPActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        NativeSide.await(iap::isFinishing);

        PurchaseServer.Payment paid = server.payments().get(0);
        assertEquals(PurchaseServer.Status.CONSUMED, paid.status);
        JSONObject sent = NativeSide.params("requestPurchaseItem");
        assertEquals(paid.paymentSeq, sent.getString("paymentSeq"));
        assertEquals("token-1", sent.getString("purchaseToken"));
        assertEquals(1, sent.getLong("itemSeq"));
    }
}
