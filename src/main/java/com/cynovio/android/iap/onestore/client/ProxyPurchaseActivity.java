/*
 * Runs the real payment screen in place of its caller and relays its outcome. onCreate starts the
 * Intent stored under the "purchaseIntent" extra. onActivityResult maps the result to a
 * OneStoreResult and reads the purchase data and signature strings. It then sends all three as a
 * local broadcast with PURCHASE_RESPONSE_INTENT_ACTION. The responseSent flag makes onDestroy send
 * a user-canceled code with null data when no result was handled.
 */
package com.cynovio.android.iap.onestore.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.LocalBroadcastManager;
import com.cynovio.android.iap.onestore.client.api.OneStoreResult;

/**
 * 실제 결제 Activity 실행을 프록시하여 결과값 전송
 */
public class ProxyPurchaseActivity extends Activity {
    /**
     * The code key has the same string as the login proxy's key; receivers tell the two apart by
     * the broadcast action, not by the extra name.
     */
    static final String RESPONSE_CODE_KEY = "response_code_key";
    static final String RESPONSE_PURCHASE_DATA_KEY = "response_purchase_data_key";
    static final String RESPONSE_PURCHASE_SIGNATURE_KEY = "response_purchase_signature_key";

    static final String PURCHASE_RESPONSE_INTENT_ACTION = "proxy_one_store_purchase_activity_response_intent_action";

    /**
     * Extra names read from the Intent that the payment screen returns.
     */
    private static final String PURCHASE_DATA = "purchaseData";
    private static final String PURCHASE_SIGNATURE = "purchaseSignature";
    private static final int REQUEST_CODE = 100;

    // 결과값을 이미 받았는지 여부
    private boolean responseSent = false;

    private void sendResult(@NonNull OneStoreResult result, @Nullable String purchaseData, @Nullable String signature) {
        Intent intent = new Intent(PURCHASE_RESPONSE_INTENT_ACTION);
        intent.putExtra(RESPONSE_CODE_KEY, result.getCode());
        intent.putExtra(RESPONSE_PURCHASE_DATA_KEY, purchaseData);
        intent.putExtra(RESPONSE_PURCHASE_SIGNATURE_KEY, signature);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            OneStoreResult result;
            // Both stay null on a cancel or when no data Intent comes back, and are then broadcast
            // as null extras.
            String purchaseData = null;
            String purchaseSignature = null;

            if (resultCode == RESULT_CANCELED) {
                result = OneStoreResult.RESULT_USER_CANCELED;
            } else {
                // The parser is given data even when it is null; the null check below only guards
                // the extra reads.
                result = OneStoreResultParser.parseResult(data);

                if (data != null) {
                    purchaseData = data.getStringExtra(PURCHASE_DATA);
                    purchaseSignature = data.getStringExtra(PURCHASE_SIGNATURE);
                }
            }

            sendResult(result, purchaseData, purchaseSignature);
        }

        // Marks the result as handled, even for a different request code, so onDestroy does not
        // send a second, canceled broadcast.
        responseSent = true;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must supply the real payment Intent as a Parcelable under the key
        // "purchaseIntent".
        Intent purchaseIntent = getIntent().getParcelableExtra("purchaseIntent");
        startActivityForResult(purchaseIntent, REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // if onActivityResult in Activity is not executed, send RESULT_USER_CANCELED OneStoreResultCode.
        if (!responseSent) {
            // Fallback for destruction before a result: it reports user-canceled with no purchase
            // data or signature.
            sendResult(OneStoreResult.RESULT_USER_CANCELED, null, null);
        }
    }
}
