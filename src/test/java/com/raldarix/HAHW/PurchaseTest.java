/*
 * Runs in-app purchases end to end against NativeSide.Server, a purchase server shared by the
 * whole class as a rule, with IabHelper holding the store's state. Before each test the store's
 * owned purchases are emptied, prices are set for item_2 and item_3, phone state is granted,
 * MainActivity is started and the one-time init is run, and then the sent messages are cleared so
 * that each test sees only its own. A purchase is requested from native, its IAPActivity is
 * launched and awaited until it finishes, and the server's last payment is checked along with what
 * reached native.
 */
package com.raldarix.HAHW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.gson.Gson;
import com.milevo.mobill.api.core.IAPActivity;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.google.model.Purchase;
import com.milevo.mobill.api.google.model.SkuDetails;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.server.PurchaseServer;
import com.pridalio.android.iap.InAppPurchases;

import java.util.Collections;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppRunner.class)
public class PurchaseTest {

    @ClassRule
    public static final NativeSide.Server server = new NativeSide.Server();

    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        NativeSide.install();
        IabHelper.ownedPurchases.clear();
        // Prices are in micros: 4990000 is 4.99, the price the paid purchase is later expected to
        // send.
        IabHelper.skuDetails.put("item_2", new SkuDetails("$4.99", 4990000, "USD"));
        IabHelper.skuDetails.put("item_3", new SkuDetails("$9.99", 9990000, "USD"));
        NativeSide.grant(Manifest.permission.READ_PHONE_STATE);
        main = NativeSide.start(MainActivity.class);
        NativeSide.call("checkPermissions", new JSONObject().put("type", 80)); // the one-time initProcess
        AndroidNDKHelper.sentMessages.clear();
    }

    /** requestInAppPurchase for the item, with the IAPActivity it starts launched as Android would. */
    private ActivityController<IAPActivity> requestPurchase(long item) throws Exception {
        // The item goes to native's command as a string.
        NativeSide.call("requestInAppPurchase", new JSONObject().put("item", String.valueOf(item)));
        return NativeSide.launchPurchase(main);
    }

    /** Runs a purchase to its end; the payment the server reserved for it. */
    private PurchaseServer.Payment purchase(long item) throws Exception {
        IAPActivity iap = requestPurchase(item).get();
        NativeSide.await(iap::isFinishing);
        // Read once the activity is finishing, so the last payment is the one reserved for this
        // purchase.
        return server.last();
    }

    @Test
    public void unpaidPurchaseSendsNothing() throws Exception {
        // Nothing was paid, so item 1's payment stays RESERVED and no message goes to native.
        PurchaseServer.Payment reserved = purchase(1);

        assertEquals(1, reserved.itemSeq);
        assertEquals(PurchaseServer.Status.RESERVED, reserved.status);
        assertEquals(Collections.emptyList(), NativeSide.names());
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndSent() throws Exception {
        // The store pays the next purchase with this token and signature.
        IabHelper.payNextPurchase("token-2", "signature-2");
        PurchaseServer.Payment paid = purchase(2);

        assertEquals(PurchaseServer.Status.CONSUMED, paid.status);
        assertEquals("signature-2", paid.signature);
        // Consumed, so the store no longer owns it.
        assertTrue(IabHelper.ownedPurchases.isEmpty());
        JSONObject sent = NativeSide.params("requestPurchaseItem");
        assertEquals(paid.paymentSeq, sent.getString("paymentSeq"));
        assertEquals("token-2", sent.getString("purchaseToken"));
        assertEquals(2, sent.getLong("itemSeq"));
        assertEquals("USD", sent.getString("currency"));
        assertEquals(4.99, sent.getDouble("price"), 1e-6);
    }

    @Test
    public void purchaseOnTheLocalMarketEndsUnpaid() throws Exception {
        // On the LOCAL market a dialog appears, and its positive button ends the purchase unpaid;
        // the market id is set back to GG before the asserts so that later tests use it.
        InAppPurchases.InAppPurchase.registerMarketId("LOCAL");
        IAPActivity iap = requestPurchase(2).get();
        NativeSide.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeSide.await(iap::isFinishing);
        InAppPurchases.InAppPurchase.registerMarketId("GG");
        PurchaseLogDaoHelperFactory.createInstance().delete(server.last().paymentSeq); // its log would resume with the next purchase

        assertEquals(PurchaseServer.Status.RESERVED, server.last().status);
        assertEquals(Collections.emptyList(), NativeSide.names());
    }

    @Test
    public void purchaseVerifiedBeforeTheAppDiedIsListedAsConsume() throws Exception {
        IabHelper.payNextPurchase("token-4", "signature-4");
        // Runs the purchase until its signature is verified and then ends the app, so the payment
        // is left VERIFIED but not consumed.
        NativeSide.dieAfterSignature(requestPurchase(2));
        PurchaseServer.Payment verified = server.last();
        assertEquals(PurchaseServer.Status.VERIFIED, verified.status);

        // The logged payment is reported as type consume; the reply is awaited, since it is not
        // there when call returns.
        NativeSide.call("requestIncompletePurchase", null);
        NativeSide.await(() -> NativeSide.params("requestIncompletePurchaseItems") != null);
        PurchaseLogDaoHelperFactory.createInstance().delete(verified.paymentSeq); // its log would resume with the next purchase

        JSONObject sent = NativeSide.params("requestIncompletePurchaseItems");
        assertEquals(verified.paymentSeq, sent.getString("paymentSeq"));
        assertEquals("consume", sent.getString("type"));
        assertEquals(2, sent.getLong("itemSeq"));
        assertEquals(4.99, sent.getDouble("price"), 1e-6);
    }

    @Test
    public void pendingPurchaseOwnedInTheStoreIsProcessedAsEtc() throws Exception {
        // Left unpaid, so the server holds it as RESERVED.
        PurchaseServer.Payment reserved = purchase(3);
        // the store holds this user's purchase of it, not yet verified nor consumed
        String payload = new Gson().toJson(new Payload(reserved.paymentSeq, InAppConfigurationManager.getInstance().getUserSession()));
        // The developer payload ties the store purchase to the reserved payment and the current
        // user session, serialised with Gson.
        IabHelper.ownedPurchases.add(new Purchase("inapp", new JSONObject().put("productId", "item_3")
                .put("developerPayload", payload).put("purchaseToken", "token-3").toString(), "signature-3"));

        // This command finds the purchase in the store, reports it as type etc with its token and
        // price, leaves the payment VERIFIED and the store owning nothing.
        NativeSide.call("requestIncompletePurchases", null);
        NativeSide.await(() -> NativeSide.params("requestIncompletePurchaseItems") != null);

        JSONObject sent = NativeSide.params("requestIncompletePurchaseItems");
        assertEquals(reserved.paymentSeq, sent.getString("paymentSeq"));
        assertEquals("token-3", sent.getString("purchaseToken"));
        assertEquals("etc", sent.getString("type"));
        assertEquals(9.99, sent.getDouble("price"), 1e-6);
        assertEquals(PurchaseServer.Status.VERIFIED, reserved.status);
        assertTrue(IabHelper.ownedPurchases.isEmpty());
    }
}
