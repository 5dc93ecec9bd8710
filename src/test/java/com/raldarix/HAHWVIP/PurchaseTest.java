/*
 * Runs in-app purchases end to end against a PurchaseServer that is shared by the class. Each test
 * starts MainActivity with READ_PHONE_STATE granted, sets up the store stub IabHelper (prices, the
 * next payment, owned purchases) and sends a native purchase command. It then launches the
 * IAPActivity that the app started and waits for the reply, which comes from other threads. The
 * server's last() gives the payment reserved most recently, which the reply to native must name.
 */
package com.raldarix.HAHWVIP;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.google.gson.Gson;
import com.milevo.mobill.api.core.IAPActivity;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.google.model.Purchase;
import com.milevo.mobill.api.google.model.SkuDetails;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.server.PurchaseServer;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** VIP's own purchase handlers, reached through its init, manifest and resources. */
@RunWith(AppRunner.class)
public class PurchaseTest {

    /**
     * One server for all tests in the class: it starts before the first test and stops after the
     * last.
     */
    @ClassRule
    public static final NativeSide.Server server = new NativeSide.Server();

    @Test
    public void paidPurchaseIsVerifiedConsumedAndSent() throws Exception {
        MainActivity main = startWithPurchases();
        // 990000 micros is 0.99, the price expected in the message. Item "1" maps to sku item_1
        // and itemSeq 1.
        IabHelper.skuDetails.put("item_1", new SkuDetails("$0.99", 990000, "USD"));
        IabHelper.payNextPurchase("token-1", "signature-1");
        NativeSide.call("requestInAppPurchase", new JSONObject().put("item", "1"));
        IAPActivity iap = NativeSide.launchPurchase(main).get();
        // await polls up to 200 times with 25 ms sleeps, about five seconds, running the main
        // looper between polls.
        NativeSide.await(iap::isFinishing);

        PurchaseServer.Payment paid = server.last();
        assertEquals(PurchaseServer.Status.CONSUMED, paid.status);
        JSONObject sent = NativeSide.params("requestPurchaseItem");
        assertEquals(paid.paymentSeq, sent.getString("paymentSeq"));
        assertEquals("token-1", sent.getString("purchaseToken"));
        assertEquals(1, sent.getLong("itemSeq"));
        assertEquals("USD", sent.getString("currency"));
        assertEquals(0.99, sent.getDouble("price"), 1e-6);
    }

    @Test
    public void purchaseVerifiedBeforeTheAppDiedIsListedAsConsume() throws Exception {
        MainActivity main = startWithPurchases();
        IabHelper.payNextPurchase("token-2", "signature-2");
        NativeSide.call("requestInAppPurchase", new JSONObject().put("item", "2"));
        // The store takes the payment, its signature goes to the server, and the purchase screen
        // is destroyed before the server answers.
        NativeSide.dieAfterSignature(NativeSide.launchPurchase(main));
        PurchaseLogDaoHelperFactory.createInstance().delete(server.last().paymentSeq); // its log would resume with the next purchase

        // The singular command must report the payment the server verified, typed as consume.
        NativeSide.call("requestIncompletePurchase", null);
        NativeSide.await(() -> NativeSide.params("requestIncompletePurchaseItems") != null);
        JSONObject sent = NativeSide.params("requestIncompletePurchaseItems");
        assertEquals(server.last().paymentSeq, sent.getString("paymentSeq"));
        assertEquals("consume", sent.getString("type"));
    }

    @Test
    public void pendingPurchaseOwnedInTheStoreIsProcessedAsEtc() throws Exception {
        MainActivity main = startWithPurchases();
        IabHelper.skuDetails.put("item_3", new SkuDetails("$9.99", 9990000, "USD"));
        NativeSide.call("requestInAppPurchase", new JSONObject().put("item", "3"));
        NativeSide.await(NativeSide.launchPurchase(main).get()::isFinishing); // unpaid: reserved only
        // Builds the developer payload from the reserved payment and the user session, with Gson,
        // as the store would return it with an owned purchase.
        String payload = new Gson().toJson(new Payload(server.last().paymentSeq, InAppConfigurationManager.getInstance().getUserSession()));
        IabHelper.ownedPurchases.add(new Purchase("inapp", new JSONObject().put("productId", "item_3")
                .put("developerPayload", payload).put("purchaseToken", "token-3").toString(), "signature-3"));

        // The plural command finds the owned purchase in the store and must report its payment
        // typed as etc.
        NativeSide.call("requestIncompletePurchases", null);
        NativeSide.await(() -> NativeSide.params("requestIncompletePurchaseItems") != null);
        JSONObject sent = NativeSide.params("requestIncompletePurchaseItems");
        assertEquals(server.last().paymentSeq, sent.getString("paymentSeq"));
        assertEquals("etc", sent.getString("type"));
    }

    private static MainActivity startWithPurchases() {
        NativeSide.install();
        // ownedPurchases is static, so a purchase owned in an earlier test is cleared here.
        IabHelper.ownedPurchases.clear();
        NativeSide.grant(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_STATE is granted before the start because the activity's one-time init runs
        // only once it is held.
        return NativeSide.start(MainActivity.class); // onCreate runs initProcess
    }
}
