/*
 * Simulates a store purchase locally with fixed test data, driving each step through the inherited
 * statusCallback, callback, payment, activity and requester. queryInventory builds a Payload and
 * asks for the purchase flow; launchPurchaseFlow shows a confirmation dialog after a pause, and
 * its OK button sends a mock receipt and the payment to signature verification. verifySignature
 * checks the parameter count and asks for consumption; consumePurchase answers at once with the
 * mock receipt, leading to receipt verification. verifyReceipt posts the data through the
 * requester and, on success, asks for the purchase log to be deleted before reporting the server's
 * JSON.
 */
package com.milevo.mobill.api.local;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.milevo.common.INECallback;
import com.milevo.common.INEResult;
import com.milevo.mobill.api.R;
import com.milevo.mobill.api.core.AbstractInAppPurchase;
import com.milevo.mobill.api.core.AbstractInAppRequester;
import com.milevo.mobill.api.core.InAppCallback;
import com.milevo.mobill.api.core.InAppConfigurationManager;
import com.milevo.mobill.api.core.InAppResult;
import com.milevo.mobill.api.exception.InAppExceptionType;
import com.milevo.mobill.api.exception.InAppRuntimeException;
import com.milevo.mobill.api.model.Payload;
import com.milevo.mobill.api.model.Payment;
import com.milevo.mobill.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocalInAppPurchase extends AbstractInAppPurchase {
    private static final String TAG = "[LocalInAppPurchase]";

    /**
     * Every purchase and consume reports this same receipt string, and every payment is given this
     * currency and price.
     */
    private static final String TEST_MARKET_MOCK_RECEIPT = "receipt";
    private static final String TEST_CURRENCY = "USD";
    private static final Float TEST_PRICE = 0.99f;

    /**
     * Runs when the dialog's OK is pressed. It overwrites the shared payment's currency and price
     * before serializing it, then decodes the payload and asks for signature verification, passing
     * receipt and payment string as the two extra values verifySignature requires.
     */
    private LocalPurchasedFinishedListener purchaseFinishedListener = new LocalPurchasedFinishedListener() {
        @Override
        public void onCallback(String encodedPayloadVal, String receipt) {
            DebugLog.d("LocalPurchasedFinishedListener.onCallback");

            payment.setCurrency(TEST_CURRENCY);
            payment.setPrice(TEST_PRICE);

            Payload payload = getPayloadByEncodedValue(encodedPayloadVal);
            statusCallback.needsVerificationSignature(payload, receipt, payment.toString());
        }
    };
    /**
     * Decodes the payload and passes the receipt and the shared payment's string on to receipt
     * verification, whose verifyReceipt parses that string as Payment JSON.
     */
    private LocalConsumedFinishedListener consumedFinishedListener = new LocalConsumedFinishedListener() {
        @Override
        public void onCallback(String encodedPayloadVal, String receipt) {
            Payload payload = getPayloadByEncodedValue(encodedPayloadVal);
            statusCallback.needsVerificationReceipt(payload, receipt, payment.toString());
        }
    };

    public LocalInAppPurchase(AbstractInAppRequester requester) {
        super(requester);
    }

    /**
     * Calls the listener at once on the calling thread; nothing is queued or deferred.
     */
    private void consumeAsync(String encodedPayload, LocalConsumedFinishedListener finishedListener) {
        finishedListener.onCallback(encodedPayload, TEST_MARKET_MOCK_RECEIPT);
    }

    /**
     * The delay runs on a new thread so the caller returns immediately; the dialog is then built
     * on the UI thread.
     */
    private void showPurchaseComponent(final String encodedPayloadVal, final LocalPurchasedFinishedListener finishedListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Pauses one second first, off the UI thread. If interrupted, no dialog is
                    // shown and finishedListener never fires, so the purchase flow stops here.
                    Thread.sleep(1000);

                    // Dialog work has to run on the UI thread, so it is posted to the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.com_pridalio_iap_title_dialog_purchase);
                            builder.setMessage(R.string.com_pridalio_iap_notify_purchase_complete);
                            // Not cancelable, so back presses and outside taps cannot dismiss it;
                            // OK is the only way out and the only path that fires the listener.
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DebugLog.d("OK Clicked.");
                                    finishedListener.onCallback(encodedPayloadVal, TEST_MARKET_MOCK_RECEIPT);
                                }
                            });
                            builder.create().show();
                        }
                    });
                } catch (InterruptedException e) {
                    DebugLog.e(e);
                }
            }
        }).start();
    }

    @Override
    public void consumePurchase(Payload payload, Object... params) {
        DebugLog.d("LocalInAppPurchase.consumePurchase()");

        consumeAsync(getEncodedPayloadString(payload), consumedFinishedListener);
    }

    @Override
    public void initializeInappHelper() {
        DebugLog.d("LocalInAppPurchase.initializeInappHelper()");

        statusCallback.onInitializeInappHelper();
    }

    @Override
    public void launchPurchaseFlow(Payload payload) {
        DebugLog.d("LocalInAppPurchase.launchPurchaseFlow()");

        showPurchaseComponent(getEncodedPayloadString(payload), purchaseFinishedListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d("LocalInAppPurchase.onActivityResult()");
    }

    @Override
    public void onDestroy() {
        DebugLog.d("LocalInAppPurchase.onDestroy()");
    }

    @Override
    public void onResume() {
        DebugLog.d("LocalInAppPurchase.onResume()");
    }

    @Override
    public void queryInventory() {
        DebugLog.d("LocalInAppPurchase.queryInventory()");

        // No store is queried: the payload is built from the current payment sequence and the
        // configured user session, and the purchase flow is requested straight away.
        Payload payload = new Payload(payment.getPaymentSeq(), InAppConfigurationManager.getInstance().getUserSession());
        statusCallback.needsLaunchPurchaseFlow(payload);
    }

    @Override
    public void verifyReceipt(final Payload payload, Object... params) {
        // Exactly two params are required, receipt then payment JSON; with one or three, an
        // INAPP_PURCHASE_ERROR result with null data goes to callback and nothing else happens.
        if (params.length != 2) {
            InAppResult result = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), "Receipt or Payment Info is invalid.");
            callback.onCallback(result, null);
            return;
        }

        final String receipt = (String) params[0];
        // The second param is parsed as Payment JSON so that its currency and price can be copied
        // into the request body.
        final Payment originalPayment = new Gson().fromJson((String) params[1], Payment.class);

        DebugLog.i("Consumption is SUCCESS! receipt = %s, Payload = %s, Payment = %s", receipt, payload, originalPayment);

        final JSONObject jObj = new JSONObject();
        // A JSONException is rethrown as the unchecked InAppRuntimeException, so it leaves
        // verifyReceipt instead of reaching the callback.
        try {
            jObj.put("paymentSeq", payload.getPaymentSeq());
            jObj.put("userKey", payload.getUserSession().getUserId());
            jObj.put("userChannel", payload.getUserSession().getUserChannel());
            jObj.put("receipt", receipt);
            jObj.put("currency", originalPayment.getCurrency());
            jObj.put("price", originalPayment.getPrice());
        } catch (JSONException e) {
            throw new InAppRuntimeException(e.getMessage());
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requester.requestVerification(jObj, new InAppCallback<JsonElement>() {
                    @Override
                    public void onCallback(INEResult result, JsonElement data) {
                        // On failure the result and raw data go back unchanged and the purchase
                        // log is kept.
                        if (!result.isSuccess()) {
                            callback.onCallback(result, data);
                            return;
                        }

                        // If the response does not parse as a JSON object, jObj stays null; the
                        // log is still deleted and the success result is reported with null data.
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(data.toString());
                        } catch (JSONException e) {
                            DebugLog.e(e);
                        }

                        // The log is deleted before the caller is told of success.
                        statusCallback.needsDeletePurchaseLog(payload.getPaymentSeq());
                        callback.onCallback(result, jObj);
                    }
                });
            }
        });
    }

    @Override
    public void verifySignature(Payload payload, Object... params) {
        // Only the number of params is checked; their contents are not examined before consumption
        // is requested.
        if (params.length != 2) {
            InAppResult result = new InAppResult(InAppExceptionType.INAPP_PURCHASE_ERROR.getErrorCode(), "Receipt or Payment Info is invalid.");
            callback.onCallback(result, null);
            return;
        }

        statusCallback.needsConsumePurchase(payload);
    }

    @Override
    public void queryItemDetails(Activity activity, JSONArray arr, INECallback callback) {
        // 구현 하지 않음.
    }

    @Override
    public void processesIncompletePurchases(Activity activity, INECallback callback, JsonElement element) {
        // 구현 하지 않음.
    }

    @Override
    public void onRestart() {
        // 구현 하지 않음.
    }

    interface LocalPurchasedFinishedListener {
        void onCallback(String payload, String receipt);
    }

    interface LocalConsumedFinishedListener {
        void onCallback(String payload, String receipt);
    }
}
