/*
 * Drives the purchase library end to end under Robolectric, against a fake native side, fake store
 * and fake purchase server. Before each test it registers app id 1000, market gg and the device
 * user and empties the fake store, then a test queries items or runs purchases and waits for the
 * callbacks. One helper carries a purchase through its activity; another plants purchase log rows
 * whose receipts carry the payment's payload. The tests cover item lists, resuming logged
 * purchases, cancellation, incomplete purchases, server errors, concurrent calls and market
 * checks.
 */
package com.pridalio.android.iap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.NEIAP;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.google.model.Purchase;
import com.milevo.mobill.api.google.model.SkuDetails;
import com.milevo.mobill.api.google.service.IabHelper;
import com.milevo.mobill.api.internal.PurchaseLogDaoHelperFactory;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.PurchaseLog;
import com.milevo.mobill.api.model.PurchaseStatus;
import com.milevo.mobill.api.model.UserSession;
import com.milevo.mobill.server.PurchaseServer;
import com.pridalio.android.iap.exception.InAppPurchaseException;

import org.cocos2dx.cpp.AppRunner;
import org.cocos2dx.cpp.NativeSide;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The purchase library's own calls, as a game registers and uses it. */
@RunWith(AppRunner.class)
public class InAppPurchaseTest {

    /**
     * One fake purchase server serves the whole class; last() gives its most recent payment, which
     * the tests read after each purchase.
     */
    @ClassRule
    public static final NativeSide.Server server = new NativeSide.Server();

    private Activity activity;

    @Before
    public void register() {
        // Runs before every test, so the store's maps start empty and registration is repeated
        // even after a test switched the market.
        NativeSide.install();
        IabHelper.skuDetails.clear();
        IabHelper.ownedPurchases.clear();
        // The int 1000 is widened to the long that registerAppId takes.
        InAppPurchases.InAppPurchase.registerAppId(1000);
        InAppPurchases.InAppPurchase.registerMarketId("gg");
        InAppPurchases.InAppPurchase.registerUserId(NativeSide.DEVICE_ID);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** NEIAP.requestPurchase run to its end in IAPActivity: the result and data the callback got. */
    private Object[] purchase(long item) throws Exception {
        // An array, because the lambda cannot assign a local variable: slot 0 gets the result,
        // slot 1 the data.
        Object[] answer = new Object[2];
        NEIAP.requestPurchase(activity, NEIAP.createItem(item, "N/A", 0f), (result, data) -> {
            answer[0] = result;
            answer[1] = data;
        });
        // The purchase finishes inside an activity that the test has to drive itself; without this
        // step the callback never fires.
        NativeSide.launchPurchase(activity);
        // Only the result is awaited, because the data is set in the same callback call and is
        // ready too.
        NativeSide.await(() -> answer[0] != null);
        return answer;
    }

    /** A purchase log row as the market leaves it: the store's receipt, which it returns, carries the payload it was bought with. */
    private static String log(String paymentSeq, long item, PurchaseStatus status) throws Exception {
        UserSession user = InAppConfigurationManager.getInstance().getUserSession();
        // For payment "5" and item 3 the receipt has productId item_3, purchaseToken token-5 and
        // the Gson JSON of that payment's payload as developerPayload.
        String receipt = new JSONObject().put("productId", "item_" + item).put("purchaseToken", "token-" + paymentSeq)
                .put("developerPayload", new Gson().toJson(new Payload(paymentSeq, user))).toString();
        // The signature is "signature-" plus the payment sequence, so the tests can tell which
        // logged row reached the server.
        PurchaseLogDaoHelperFactory.createInstance().insertOrUpdate(new PurchaseLog(paymentSeq, "item_" + item, user,
                receipt, "signature-" + paymentSeq, status, System.currentTimeMillis()));
        return receipt;
    }

    @Test
    public void itemsComeFromTheServerAndTheStore() throws Exception {
        // Only item_2 is known to the store, so every other server item is missing from
        // queryItems.
        IabHelper.skuDetails.put("item_2", new SkuDetails("$4.99", 4990000, "USD"));
        JSONArray[] items = new JSONArray[2];
        // Both queries start before either is awaited, so they run together, and each fills its
        // own slot.
        InAppPurchases.InAppPurchase.queryTCConsoleItems(activity, (list, e) -> items[0] = list);
        InAppPurchases.InAppPurchase.queryItems(activity, (list, e) -> items[1] = list);
        NativeSide.await(() -> items[0] != null && items[1] != null);

        // the console's list as the server gave it: with the items the store does not know, without the store's details
        assertTrue(items[0].length() > items[1].length());
        assertFalse(items[0].getJSONObject(0).has("localizedPrice"));
        // only the items the store knows, with the store's price
        assertEquals(1, items[1].length());
        JSONObject item = items[1].getJSONObject(0);
        assertEquals(2, item.getLong("itemSeq"));
        assertEquals("Item 2", item.getString("itemName"));
        assertEquals("$4.99", item.getString("localizedPrice"));
        // The store's 4990000 appears as 4.99, a division by one million.
        assertEquals(4.99, item.getDouble("price"), 1e-6);
    }

    @Test
    public void purchaseFirstResumesTheLoggedPurchasedOrConsumedOne() throws Exception {
        purchase(3); // unpaid, its reservation stays
        // The first call is left unpaid, so its payment stays reserved on the server and can be
        // logged as paid next.
        PurchaseServer.Payment first = server.last();
        log(first.paymentSeq, 3, PurchaseStatus.PURCHASED); // paid, signature not verified yet
        JSONObject delivered = (JSONObject) purchase(3)[1];
        // The second call still reserves a payment of its own, which stays RESERVED while the
        // logged one is resumed.
        PurchaseServer.Payment second = server.last();

        assertEquals(first.paymentSeq, delivered.getString("paymentSeq"));
        assertEquals("token-" + first.paymentSeq, delivered.getString("purchaseToken"));
        // The logged signature reaching the server shows that a PURCHASED log is sent together
        // with its signature.
        assertEquals("signature-" + first.paymentSeq, first.signature);
        assertEquals(PurchaseServer.Status.CONSUMED, first.status);
        assertEquals(PurchaseServer.Status.RESERVED, second.status);

        log(second.paymentSeq, 3, PurchaseStatus.CONSUMED); // consumed, receipt not verified yet
        delivered = (JSONObject) purchase(3)[1];

        assertEquals(second.paymentSeq, delivered.getString("paymentSeq"));
        // A CONSUMED log reaches the server without a signature, yet the payment still ends
        // CONSUMED.
        assertNull(second.signature);
        assertEquals(PurchaseServer.Status.CONSUMED, second.status);
        // Both resumed logs are gone afterwards, so no later purchase of item 3 resumes them
        // again.
        assertFalse(PurchaseLogDaoHelperFactory.createInstance().hasElements("item_3", InAppConfigurationManager.getInstance().getUserSession()));
    }

    @Test
    public void purchaseCancelledInTheStoreEndsAsUserCancel() throws Exception {
        // The fake store cancels this purchase, and the result carries USER_CANCEL's error code.
        INEResult result = (INEResult) purchase(1)[0];

        assertEquals(InAppExceptionType.USER_CANCEL.getErrorCode(), result.getResultCode());
    }

    @Test
    public void ownedPurchaseThatIsAlsoLoggedIsVerifiedOnce() throws Exception {
        purchase(2); // unpaid, its reservation stays
        String paymentSeq = server.last().paymentSeq;
        // The owned purchase carries the same receipt as the logged row, so one payment is present
        // in both sources.
        IabHelper.ownedPurchases.add(new Purchase("inapp", log(paymentSeq, 2, PurchaseStatus.PURCHASED), "signature-" + paymentSeq));
        JSONObject[] result = new JSONObject[1];
        InAppPurchases.InAppPurchase.processesIncompletePurchases(activity, (r, e) -> result[0] = r);
        NativeSide.await(() -> result[0] != null);
        // The row is removed before asserting, so a failed assertion still leaves no row behind
        // for later tests.
        PurchaseLogDaoHelperFactory.createInstance().delete(paymentSeq);

        // A single success entry shows the payment found both in the log and among owned purchases
        // is verified only once.
        assertEquals(1, result[0].getJSONArray("successList").length());
    }

    @Test
    public void serverErrorCodeEndsThePurchaseAndKeepsItsLog() throws Exception {
        purchase(1); // unpaid; the first call opens the purchase log
        // This row points at a payment the server never reserved, so resuming it must fail on the
        // server side.
        log("999", 1, PurchaseStatus.PURCHASED); // a payment the server never reserved
        INEResult result = (INEResult) purchase(1)[0];
        // Read before the cleanup, so the check sees whether the failure itself kept the row.
        boolean kept = PurchaseLogDaoHelperFactory.createInstance().hasElements("item_1", InAppConfigurationManager.getInstance().getUserSession());
        PurchaseLogDaoHelperFactory.createInstance().delete("999");

        assertFalse(result.isSuccess());
        assertEquals(InAppExceptionType.MOBILL_RESPONSE_ON_FAILED.getErrorCode(), result.getResultCode());
        // The server's own code travels as the source error code, while the result code names a
        // failed server response.
        assertEquals(PurchaseServer.UNKNOWN_PAYMENT, result.getSourceErrorCode());
        assertEquals("unknown paymentSeq: 999", result.getResultString());
        assertTrue(kept);
    }

    @Test
    public void purchaseAndIncompletePurchasesStartedTogetherEachAnswerTheirOwnCallbackOnce() throws Exception {
        int[] calls = new int[2];
        InAppPurchases.InAppPurchase.requestPurchase(activity, 3, (purchase, e) -> calls[0]++);
        InAppPurchases.InAppPurchase.processesIncompletePurchases(activity, (result, e) -> calls[1]++);
        // Waits until the launched purchase activity is finishing, then for the
        // incomplete-purchases callback, so both calls have answered.
        NativeSide.await(NativeSide.launchPurchase(activity).get()::isFinishing);
        NativeSide.await(() -> calls[1] > 0);

        // Exact counts matter: a callback answered twice or crossed over to the other call would
        // show as 2 or 0.
        assertArrayEquals(new int[] {1, 1}, calls);
    }

    @Test
    public void unknownMarketIsRefusedAndOneWithoutImplementationAnswersUnsupported() {
        InAppPurchaseException[] error = new InAppPurchaseException[1];
        assertThrows(IllegalArgumentException.class, () -> InAppPurchases.InAppPurchase.registerMarketId("xx"));
        InAppPurchases.InAppPurchase.registerMarketId("onestore");
        // No await follows, so the callback must run before requestPurchase returns, or error[0]
        // would still be null.
        InAppPurchases.InAppPurchase.requestPurchase(activity, 1, (purchase, e) -> error[0] = e);
        // Switched back before asserting, so the market is gg again whatever the outcome.
        InAppPurchases.InAppPurchase.registerMarketId("gg");

        assertEquals(InAppExceptionType.UNSUPPORTED_MARKET.getErrorCode(), error[0].getErrorCode());
    }
}
